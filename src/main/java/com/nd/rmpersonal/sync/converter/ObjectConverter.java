/*
 * Converts JSON to and from objects of the class given to the constructor, with FastJsonUtils
 * doing the work in both directions.
 */
package com.nd.rmpersonal.sync.converter;

import com.nd.rmpersonal.utils.FastJsonUtils;
import com.nd.smartcan.core.restful.IJsonConverter;

/**
 *Json Object 转换器
 * @param <V>
 */
public class ObjectConverter<V> implements IJsonConverter {

	private Class<V> itemType;

	public ObjectConverter(Class vClass) {
		this.itemType = vClass;
	}

	@Override
	public String toJson(Object obj) {
		return FastJsonUtils.toJson(obj);
	}

	@Override
	public Object toObject(String json) {
		return FastJsonUtils.parseObj(json, itemType);
	}

}
