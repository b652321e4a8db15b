/*
 * Converts between objects and JSON text with Jackson, wrapping every failure, including null or
 * blank input, in a ResourceException built by createJsonConvertException.
 */
package com.nd.smartcan.core.restful;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.logger.Logger;

class JsonConverter {

	private static final String TAG = "JsonConverter";

	/**
	 * 将object对象转换成JSON格式的String,String对象直接返回<br>
	 * 
	 * @param object
	 * @return String
	 * @throws ResourceException
	 */
	public <T> String toString(T object) throws ResourceException {
		if (object == null) {
			throw ResourceException
					.createJsonConvertException(
							null,
							new IllegalArgumentException("object is null"));
		}
		// Strings pass through unchanged, so already-serialized JSON is not quoted a second time.
		if (object instanceof String) {
			return (String) object;
		}

		// The mapper uses default settings, so output follows Jackson's standard bean
		// serialization.
		ObjectMapper objmapper = new ObjectMapper();
		try {
			return objmapper.writeValueAsString(object);
		} catch (JsonProcessingException e) {
			LogHandler.w(TAG,
					"<T> String toString(T object) JsonProcessingException "
							+ e.getMessage());
			throw ResourceException.createJsonConvertException(null, e);
		}
	}

	/**
	 * 将JSON字符串转化为指定class的对象
	 * 
	 * @param jsonStr
	 * @param clazz
	 * @return 返回转换成功的对象
	 * @throws ResourceException
	 */

	public <T> T toObject(String jsonStr, Class<T> clazz)
			throws ResourceException {
		Logger.d(getClass(), "toObject start");
		// Blank text is rejected before parsing; whitespace-only input counts as blank.
		if (jsonStr == null || jsonStr.trim().length() == 0) {
			throw ResourceException
					.createJsonConvertException(
							null,
							new IllegalArgumentException("json string is empty"));
		}

		T object = null;

		ObjectMapper mapper = new ObjectMapper();
		// 忽略未知属性，防止用户属性名称不一致导致出现异常
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES,
				false);
		Logger.d(getClass(), "ObjectMapper created");
		// Any parse or mapping error is logged and rethrown with the source text attached, so
		// callers see a ResourceException rather than a Jackson exception.
		try {
			object = mapper.readValue(jsonStr, clazz);
		} catch (Exception e) {
			LogHandler.w(TAG,
					"<T> T toObject(String jsonStr, Class<T> clazz) Exception "
							+ e.getMessage());
			throw ResourceException.createJsonConvertException(jsonStr, e);
		}
		Logger.d(getClass(), "toObject end");
		return object;
	}
} // end class
