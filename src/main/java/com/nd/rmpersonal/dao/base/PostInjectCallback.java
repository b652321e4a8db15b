package com.nd.rmpersonal.dao.base;

import com.nd.rmpersonal.dao.model.EntityObject;

/**
 * 实体对象注入数据完成的回调接口
 */
public interface PostInjectCallback<T extends EntityObject> {

	/**
	 * 数据注入完成后的拦截器方法
	 * @param entity
	 */
	void afterInject(T entity);
}
