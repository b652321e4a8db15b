/*
 * Static helpers that the REST client uses to build request bodies and headers and to turn
 * failures and response text into its own types. genTypedOutput picks a multipart, JSON or form
 * body, delegating to getJsonTypedOutput, getFormTypedOutput, turnObjToMap and
 * mimeTypeForFileName. toResourceException maps a network-layer PerformException to a
 * ResourceException, reading any error body through readFromInputStream. The MIME and language
 * tables are static maps filled lazily on first use and shared by all callers.
 */
package com.nd.smartcan.core.restful;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.smartcan.network.body.ParamsOutput;
import com.nd.android.smartcan.network.body.TextPart;
import com.nd.android.smartcan.network.body.TextTypedOutput;
import com.nd.android.smartcan.network.body.MultipartTypedOutput;
import com.nd.android.smartcan.network.body.TypedFile;
import com.nd.android.smartcan.network.body.TypedOutput;
import com.nd.android.smartcan.network.exception.NoConnectionException;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.android.smartcan.network.exception.TimeoutException;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资源客户端公共工具类
 */
public final class ClientResourceUtils {

	private final static String EMPTY_STRING = "";
	private static Map<String, String> mMimeMaps;

	private static Map<String, String>  mLangMap = null;
	private ClientResourceUtils() {
	}


	final private static String TAG = "ClientResourceUtils";

	/**
	 * 将对象数据转换为Map<String,String>,用于组建数据类容
	 * 
	 * @param obj
	 *            需要转换的对象
	 * @return 返回包装成功后自动对象，如果参数为null，则返回空对象
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 */
	public static Map<String, String> turnObjToMap(Object obj) throws NoSuchMethodException,
			InvocationTargetException, IllegalAccessException {

		Map<String, String> params;
		if (obj == null) {
			// 参数为空，设置为空对象
			params = new HashMap<String, String>();
		} else {
			ObjectMapper mapper = new ObjectMapper();
			// Keys and values come from the object's properties as Jackson serializes them;
			// values are turned into strings.
			Map<String, Object> raw = mapper.convertValue(obj, Map.class);
			params = new HashMap<String, String>();
			for (Map.Entry<String, Object> entry : raw.entrySet()) {
				Object value = entry.getValue();
				// Non-string values keep only their String.valueOf form, so a nested object
				// becomes map text such as "{a=1}", and a null value stays null.
				params.put(entry.getKey(), value == null ? null : String.valueOf(value));
			}
		}
		return params;
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param string
	 * @return 返回true,如果为空字符串或者空对象
	 */
	public static boolean isEmptyString(String string) {
		return (string == null) || (string.length() == 0);
	}

	// 常见文件类型与MIME类型对应关系
	public static String mimeTypeForFileName(String fileName) {
		if (isEmptyString(fileName)) {
			return "application/octet-stream";
		}

		// The extension is the text after the last dot and is looked up case-sensitively against
		// lowercase keys, so "a.jpg" gives image/jpeg while "a.JPG" and "archive.tar.gz" fall back
		// to application/octet-stream.
		int index = fileName.lastIndexOf('.');
		if (index == -1) {
			return "application/octet-stream";
		}

		if (mMimeMaps == null) {
			mMimeMaps = new HashMap<String, String>();
		}

		// The table is filled once, on the first call that reaches here, and reused afterwards.
		if (mMimeMaps.size() == 0) {
			mMimeMaps.put("png", "image/png");
			mMimeMaps.put("jpg", "image/jpeg");
			mMimeMaps.put("jpeg", "image/jpeg");
			mMimeMaps.put("bmp", "image/bmp");
			mMimeMaps.put("gif", "image/gif");
			mMimeMaps.put("ico", "image/ico");
			mMimeMaps.put("tif", "image/tiff");
			mMimeMaps.put("tiff", "image/tiff");
			mMimeMaps.put("cur", "image/ico");
			mMimeMaps.put("txt", "text/plain");
			mMimeMaps.put("html", "text/html");
			mMimeMaps.put("htm", "text/html");
			mMimeMaps.put("doc", "application/msword");
			mMimeMaps.put("docx", "application/msword");
			mMimeMaps.put("pdf", "application/pdf");
		}

		String mime = mMimeMaps.get(fileName.substring(index + 1));
		if (mime == null) {
			mime = "application/octet-stream";
		}
		return mime;
	}

	/**
	 * 将HttpResponse中的输入流转化为String,返回JSON格式字符串,主要应用于读取服务器返回的错误信息
	 * 
	 * @param resp
	 * @return 返回转换成功的字符串
	 */
	public static String readFromInputStream(HttpResponse resp) {
		// Returns null when the content stream cannot be opened; a read error later on returns
		// whatever lines were read before it.
		InputStream inStream;
		try {
			inStream = resp.getEntity().getContent();
		} catch (IOException e) {
			LogHandler.w(TAG,
					"String readFromInputStream(HttpResponse resp) IOException 读取内容"
							+ e.getMessage());
			return null;
		}

		StringBuilder strBuffer = new StringBuilder();
		String line;
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(inStream));
		try {
			// readLine drops line terminators, so a multi-line body is joined into one line; the
			// reader decodes with the platform default charset.
			while ((line = reader.readLine()) != null) {
				LogHandler.d(TAG, "line is == " + line);
				strBuffer.append(line);
			}
		} catch (IOException e) {
			LogHandler.w(TAG,
					"String readFromInputStream(HttpResponse resp) IOException"
							+ e.getMessage());
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				LogHandler.w(TAG, "close reader IOException " + e.getMessage());
			}
		}

		return strBuffer.toString();
	}

	/**
	 * 将PerformException转化为ResourceException
	 * 
	 * @param exception
	 * @return ResourceException
	 */
	public static ResourceException toResourceException(
			PerformException exception) {
		HttpResponse response = exception.getResponse();
		Status status;
		// Without a response, the status comes from the exception type: timeout, no connection, or
		// unknown.
		if (response == null) {
			if (exception instanceof TimeoutException) {
				status = Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT;
			} else if (exception instanceof NoConnectionException) {
				status = Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED;
			} else {
				status = Status.CONNECTOR_ERROR_UNKNOWN;
			}
			LogHandler.d(TAG, "状态码为：" + status.getCode());
		} else {
			// With a response, the HTTP status code is used directly, whatever the exception type.
			status = new Status(response.getStatusLine().getStatusCode());
			LogHandler.d(TAG, "Http状态码为：" + status.getCode());
		}

		ExtraErrorInfo extra;
		// Extra error details are parsed from the body only when there is a response with an
		// entity and Status classifies the code as a client or server error.
		if ((Status.isClientError(status.getCode()) || Status
				.isServerError(status.getCode()))
				&& (response != null && response.getEntity() != null)) {
			extra = ExtraErrorInfo.toObject(readFromInputStream(response));
		} else {
			// 无补充错误信息
			extra = null;
		}

		ResourceException e = new ResourceException(status);
		e.setExtraErrorInfo(extra);
		// The original exception is kept as the cause so its stack trace survives.
		e.initCause(exception);

		return e;
	}

	/**
	 * 将Cookie链表转成String
	 * 
	 * @param list
	 *            cookie列表
	 * @return 返回转换成功的字符串
	 */
	public static String turnCookieListToString(List<NameValuePair> list) {
		if (list == null || list.size() == 0)
			return null;

		final StringBuilder ret = new StringBuilder();
		for (NameValuePair pair : list) {
			ret.append(pair.getName());
			ret.append("=");
			ret.append(pair.getValue());
			ret.append(";");
		}

		// Each pair is followed by ';', so the final separator is trimmed: [a=1, b=2] gives
		// "a=1;b=2".
		if (ret.charAt(ret.length() - 1) == ';')
			ret.deleteCharAt(ret.length() - 1);
		return ret.toString();
	}

	/**
	 * 将object对象转换成JSON格式的String<br>
	 * 
	 * @param object
	 * @return 返回转换后的String格式的请求体
	 * @throws ResourceException
	 */
	public static String turnObjectToJsonParams(Object object)
			throws ResourceException {
		final JsonConverter converter = new JsonConverter();
		return converter.toString(object);
	}

	/**
	 * 将字符串根据Json格式转化为Map<String,Object>
	 * 
	 * @param paramsString
	 * @return Map<String,Object>，解析失败时返回null
	 */
	public static Map<String, Object> turnJsonStringToMap(String paramsString) {

		if (paramsString == null) {
			return null;
		}

		Map<String, Object> params = new HashMap<String, Object>();
		JSONObject jObject;

		try {
			jObject = new JSONObject(paramsString);

			// Only top-level keys are copied; nested objects and arrays stay as org.json
			// JSONObject and JSONArray values.
			Iterator iterator = jObject.keys();
			String key = null;
			Object value = null;
			while (iterator.hasNext()) {
				key = iterator.next().toString();
				value = jObject.get(key);
				params.put(key, value);
			}
		} catch (JSONException e) {
			Logger.w("ClientResourceUtils", e.getMessage());
			params = null;
		}
		return params;
	}

	/**
	 * Builds the JSON text with org.json from the string map, so values are written as JSON
	 * strings.
	 */
	public static String turnMapToJsonParams(Map<String, String> params) {

		JSONObject body = null;

		body = new JSONObject(params);
		return body.toString();
	}

	/**
	 * 将字符串转化为指定class的对象
	 * 
	 * @param payload
	 * @param clz
	 * @return 返回转换成功的对象
	 * @throws ResourceException
	 */
	public static <T> T stringToObj(String payload, Class<T> clz)
			throws ResourceException {

		if (payload == null || clz == null) {
			return null;
		}

		return new JsonConverter().toObject(payload, clz);
	}

	/**
	 * 将字符串根据用户指定的IJsonConverter转化为Object格式对象,另需指定自定义转换IJsonConverter
	 * 
	 * @param payload
	 *            字符串数据类容
	 * @param converter
	 *            自定义转换器
	 * @return 返回转换成功后的对象
	 * @throws ResourceException
	 */
	public static <T> T stringToObj(String payload, IJsonConverter converter)
			throws ResourceException {

		if (payload == null || converter == null) {
			return null;
		}

		// A null result from the converter is an error only for non-empty text; an empty payload
		// returns null without an exception.
		T obj = (T) converter.toObject(payload);

		if (obj == null && !payload.equals("")) {
			throw ResourceException.createJsonConvertException(payload, null);
		}

		return obj;
	}

	/**
	 * The body text comes from the first available source: paramsString as given, else the object
	 * serialized by JsonConverter, else the map, else an empty string.
	 */
	public static TypedOutput getJsonTypedOutput(String paramsString,
			Object object, Map<String, String> params)
			throws ResourceException {
		String json = "";
		if (paramsString != null) {
			json = paramsString;
		} else {
			if (object != null) {
				json = ClientResourceUtils.turnObjectToJsonParams(object);
			} else if (params != null) {
				json = ClientResourceUtils.turnMapToJsonParams(params);
			}
		}
		return new TextTypedOutput(json);
	}

	public static TypedOutput getFormTypedOutput(String paramsString,
			Object object, Map<String, String> params)
			throws NoSuchMethodException, InvocationTargetException,
			IllegalAccessException {
		ParamsOutput paramsOutput = new ParamsOutput();
		// Only the first non-null source among paramsString, object and params is used.
		if (paramsString != null) {
			boolean hasExp = false;
			ObjectMapper om = new ObjectMapper();
			Map<String, ?> map;
			Set<String> keys;
			try {
				// paramsString must be a JSON object whose values are strings; a non-string value
				// fails the cast with ClassCastException, and unparsable text becomes an
				// IllegalArgumentException after logging.
				map = om.readValue(paramsString, Map.class);
				keys = map.keySet();
				for (String key : keys) {
					paramsOutput.addParam(key, (String) map.get(key));
				}
			} catch (IOException e) {
				hasExp = true;
				LogHandler.w(TAG, "TypedOutput genTypedOutput() IOException "
						+ e.getMessage());
			}

			if (hasExp == true) {
				throw new IllegalArgumentException("mParamsString 格式不正确");
			}
		} else if (object != null) {
			Map<String, String> form = ClientResourceUtils
					.turnObjToMap(object);
			for (String key : form.keySet()) {
				paramsOutput.addParam(key, form.get(key));
			}
		} else if (params != null) {
			for (String key : params.keySet()) {
				paramsOutput.addParam(key, params.get(key));
			}
		}
		return paramsOutput;
	}

	public static TypedOutput genTypedOutput(ParamsType paramsType,
			String paramsString, Object object, Map<String, String> params,
			Map<String, File> files) throws NoSuchMethodException,
			IllegalAccessException, InvocationTargetException,
			ResourceException {

		// A non-null file map always produces a multipart body: paramsType, paramsString and
		// object are ignored, each file gets a MIME type from its name, and each params entry
		// becomes a text part.
		if (files != null) {
			MultipartTypedOutput output = new MultipartTypedOutput();

			for (String paramKey : files.keySet()) {
				File file = files.get(paramKey);
				String mime = mimeTypeForFileName(file.getName());
				output.addPart(paramKey, new TypedFile(mime, file));
			}
			if (params != null) {
				for (String paramKey : params.keySet()) {
					output.addPart(paramKey, new TextPart(params.get(paramKey)));
				}
			}
			return output;
		} else {
			switch (paramsType) {
			case JSON:
				return getJsonTypedOutput(paramsString, object, params);

			case FORM:
				return getFormTypedOutput(paramsString, object, params);

			// Any other paramsType yields no body.
			default:
				return null;
			}
		}
	}
	
	private static Map<String, String> getLangMap() {
		if (mLangMap == null) {
			mLangMap = new HashMap<String, String>();
			// Keys are the codes Locale.getLanguage returns; "in" is Java's legacy code for
			// Indonesian, mapped to the standard "id".
			mLangMap.put("zh", "zh-CN");
			mLangMap.put("in", "id");
			mLangMap.put("th", "th");
		}
		return mLangMap;
	}
	
	/**
	 * 获取Accept-Language的值
	 * 
	 * @return 返回规范的Language
	 */
	public static String getMafAcceptLanguage() {
		return getMafAcceptLanguage(Locale.getDefault().getLanguage());
	}
	
	/**
	 * 获取Language所对应的Accept-Language
	 * 
	 * @param lang 语言代码
	 * @return 返回规范的Language
	 */
	public static String getMafAcceptLanguage(String lang) {
		// Unlisted languages fall back to English: "fr" gives "en", while "zh" gives "zh-CN".
		return (getLangMap().containsKey(lang) ? getLangMap().get(lang) : Locale.ENGLISH.toString());
	}
	
	/**
	 * 获得用户代理信息:
	 * 
	 * 应用名/版本名 版本号 (设备型号;SDK版本)
	 * * 应用名为URL编码后的应用名称
	 * * 设备型号为android.os.Build.MODEL
	 * * SDK版本为android.os.Build.VERSION.SDK_INT
	 * 
	 * @param context
	 * @return 用户代理字符串，出错时返回空字符串
	 */
	public static String getMafUserAgent(Context context) {
		String ret = "";
		// With app label "My App", version name 1.2.0, version code 12, model ModelX and SDK 23,
		// this gives "My+App/1.2.0 12 (ModelX;23)", since URLEncoder turns spaces into '+'.
		String fmt = "%s/%s %d (%s;%d)"; // appName/versionName versionCode (model;sdkInt)

		// Any failure, such as a missing label resource, leaves the result as an empty string.
		try {
			ApplicationInfo appInfo = context.getApplicationInfo();
			String appName = URLEncoder.encode(context.getString(appInfo.labelRes));

			int appVerCode = Tools.getVersionCode(context);

			ret = String.format(fmt, appName, Tools.getVersionName(context), appVerCode, Build.MODEL, Build.VERSION.SDK_INT);
		} catch (Exception e) {
			Logger.e("ClientResourceUtils", "getMafUserAgent:" + e.getMessage());
		}
		return ret;
	}
} // end class
