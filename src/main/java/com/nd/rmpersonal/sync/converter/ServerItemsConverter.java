/*
 * Parses a server list response in two passes. The first builds a ServerItems whose items are
 * untyped. The second turns those items back into JSON and parses them again as the class given to
 * the constructor.
 */
package com.nd.rmpersonal.sync.converter;

import com.nd.rmpersonal.sync.model.ResultItems;
import com.nd.rmpersonal.sync.model.ServerItems;
import com.nd.rmpersonal.utils.FastJsonUtils;
import com.nd.smartcan.core.restful.IJsonConverter;

import java.util.List;

/**
 * 服务列表结果转换
 * @param <V>
 */
public class ServerItemsConverter<V> implements IJsonConverter {

	private Class<V> itemType;

	public ServerItemsConverter(Class vClass) {
		this.itemType = vClass;
	}

	@Override
	public String toJson(Object obj) {
		return FastJsonUtils.toJson(obj);
	}

	@Override
	public Object toObject(String json) {
		ServerItems serverItem =  FastJsonUtils.parseObj(json, ServerItems.class);
		if (serverItem != null) {
			List<V> items =  FastJsonUtils.parseList(FastJsonUtils.toJson(serverItem.getItems()), itemType);
			// If the typed list is null or empty, the items stay as parsed in the first pass.
			if (items != null && !items.isEmpty()) {
				ResultItems<V> resultItems = new ResultItems<V>();
				resultItems.addAll(items);
				serverItem.setItems(resultItems);
			}
		}
		return serverItem;

	}

}
