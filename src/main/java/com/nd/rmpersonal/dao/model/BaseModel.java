package com.nd.rmpersonal.dao.model;

import java.io.Serializable;

/**
 * 实体对象基类接口
 */
public interface BaseModel extends Serializable {

}
