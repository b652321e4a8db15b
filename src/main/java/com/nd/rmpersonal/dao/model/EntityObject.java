package com.nd.rmpersonal.dao.model;

import java.io.Serializable;

/**
 * 所有数据对象的根类型
 */
public class EntityObject implements Serializable {
}
