package com.nd.smartcan.frame.orm.outInterface;

import com.j256.ormlite.dao.RawRowMapper;

/**
 * Maps one row of a raw query (column names and string values) to an object of the caller's choice.
 */
public interface ICustomObject extends RawRowMapper<Object> {
}
