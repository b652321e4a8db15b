/*
 * Parses a SyncResult, then parses its items again as the class given to the constructor.
 */
package com.nd.rmpersonal.sync.converter;

import com.nd.rmpersonal.sync.model.SyncResult;
import com.nd.rmpersonal.utils.FastJsonUtils;
import com.nd.smartcan.core.restful.IJsonConverter;

/**
 * 同步结果转换器
 * @param <V>
 */
public class SyncResultConverter<V> implements IJsonConverter {

	private Class<V> itemType;

	public SyncResultConverter(Class vClass) {
		this.itemType = vClass;
	}

	@Override
	public String toJson(Object obj) {
		return FastJsonUtils.toJson(obj);
	}

	@Override
	public Object toObject(String json) {
		SyncResult syncResult = FastJsonUtils.parseObj(json, SyncResult.class);
		if (syncResult != null) {
			// Unlike ServerItemsConverter, this replaces the items with whatever parseList
			// returns, even null or an empty list.
			syncResult.setItems(FastJsonUtils.parseList(FastJsonUtils.toJson(syncResult.getItems()), itemType));
		}
		return syncResult;

	}

}
