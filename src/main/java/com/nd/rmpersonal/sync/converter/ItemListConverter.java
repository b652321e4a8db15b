package com.nd.rmpersonal.sync.converter;

import com.nd.rmpersonal.sync.model.ServerResponse;
import com.nd.rmpersonal.utils.FastJsonUtils;
import com.nd.smartcan.core.restful.IJsonConverter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量同步，item 转换器
 * @param <V>
 */
public class ItemListConverter<V> implements IJsonConverter {

	private Class<V> itemType;

	public ItemListConverter(Class vClass) {
		this.itemType = vClass;
	}

	@Override
	public String toJson(Object obj) {
		return FastJsonUtils.toJson(obj);
	}

	@Override
	public Object toObject(String json) {
		List<ServerResponse<V>> res = new ArrayList<ServerResponse<V>>();
		try {

			// Input that is not a JSON array is logged and raises a runtime exception.
			JSONArray serverItems = new JSONArray(json);

			if (serverItems.length() > 0) {

				for (int i = 0; i < serverItems.length(); i++) {
					// Any element that is not an object throws ClassCastException, which is not
					// caught.
					JSONObject serverItem = (JSONObject)serverItems.get(i);

					ServerResponse<V> resItem = new ServerResponse<V>();

					// A missing cur_version, id, code or message throws JSONException. This ends
					// the conversion with a runtime exception.
					resItem.setCurVersion(serverItem.getLong("cur_version"));
					resItem.setId(serverItem.getString("id"));
					resItem.setCode(serverItem.getString("code"));
					resItem.setMessage(serverItem.getString("message"));
					try {
						// A missing "item" leaves the item null while still keeping the entry.
						resItem.setItem(FastJsonUtils.parseObj(serverItem.getJSONObject("item").toString(), itemType));
					} catch (JSONException e) {

					}

					res.add(resItem);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException("Failed to parse server item list", e);
		}

		return res;

	}

}
