/*
 * Converts lists of string maps to and from a JSON array string, and merges or searches such lists
 * by key. setListDataToString writes one JSON object per map and setStringToListData reads each
 * back into a HashMap, so the round trip keeps list order but not key order inside a map.
 */
package com.nd.rmpersonal.ui.lock.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 手势密码相关的键值对列表与SharedPreferences字符串之间的转换
 */
public class LockDataUtils {

	/**
	 * 按key去重，同一个key保留最后加入的值（后保存的状态覆盖先前的）
	 */
	public static List<Map<String, String>> removeDuplicate(List<Map<String, String>> list) {
		LinkedHashMap<String, String> merged = new LinkedHashMap<>();
		if (list != null) {
			for (Map<String, String> map : list) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					// Removing before putting moves a repeated key to the end of the insertion
					// order, because put alone would keep its first position. Example:
					// [{a:1},{b:2},{a:3}] becomes [{b:2},{a:3}].
					merged.remove(entry.getKey());
					merged.put(entry.getKey(), entry.getValue());
				}
			}
		}
		List<Map<String, String>> result = new ArrayList<>();
		for (Map.Entry<String, String> entry : merged.entrySet()) {
			Map<String, String> map = new java.util.HashMap<>();
			map.put(entry.getKey(), entry.getValue());
			result.add(map);
		}
		return result;
	}

	/**
	 * 取列表中第一个含有key的值，没有时返回空串
	 */
	public static String getMapValueByKey(String key, ArrayList<Map<String, String>> list) {
		if (list != null) {
			for (Map<String, String> map : list) {
				String value = map.get(key);
				// Empty values are skipped, so [{k:""},{k:"x"}] gives "x". A key present only with
				// empty values returns the same result as a missing key.
				if (!TextUtils.isEmpty(value)) {
					return value;
				}
			}
		}
		return "";
	}

	public static String setListDataToString(List<Map<String, String>> list) {
		JSONArray array = new JSONArray();
		if (list != null) {
			for (Map<String, String> map : list) {
				array.put(new JSONObject(map));
			}
		}
		return array.toString();
	}

	/**
	 * 空串或无法解析时返回空列表
	 */
	public static ArrayList<Map<String, String>> setStringToListData(String str) {
		ArrayList<Map<String, String>> list = new ArrayList<>();
		if (TextUtils.isEmpty(str)) {
			return list;
		}
		try {
			JSONArray array = new JSONArray(str);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Map<String, String> map = new java.util.HashMap<>();
				Iterator<String> keys = object.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					map.put(key, object.getString(key));
				}
				list.add(map);
			}
		} catch (JSONException e) {
			// A parse error partway through also drops the maps already read, so the result is all
			// or nothing.
			list.clear();
		}
		return list;
	}
}
