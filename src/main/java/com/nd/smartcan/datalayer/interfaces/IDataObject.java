package com.nd.smartcan.datalayer.interfaces;

import java.util.Map;

/**
 * One item of a data result.
 */
public interface IDataObject {

    Map<String, Object> resultMap();
}
