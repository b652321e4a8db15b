/*
 * Wraps the REST client's `ClientResource` in static GET, PUT, POST and DELETE calls that return
 * the parsed response, or null when the request throws `ResourceException`. Each call builds a
 * fresh `ClientResource` for the URL, so no state is shared between calls. PUT, POST and DELETE
 * attach the JSON body with `addField` before sending. Overloads that take a `ResponseCallback`
 * report failures through `handleError`; the others only print the stack trace.
 */
package com.nd.rmpersonal.utils;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.IJsonConverter;
import com.nd.smartcan.core.restful.ResourceException;

public class RestHelper {
	/**
	 * Sends a failure to exactly one callback method, split by status code: for example 404 goes
	 * to `handle` with the server's extra error info, and 1001 goes to `handleNetwork`. With a
	 * null callback the failure is dropped silently, and the caller sees only the null result.
	 */
	private static void handleError(ResourceException e, ResponseCallback callback) {
		if(callback != null) {
			// status codes from 1001 up signal network failures
			if(e.getStatus().getCode() >= 1001) {
				callback.handleNetwork();
			} else {
				callback.handle(e.getExtraErrorInfo());
			}
		}
	}

	/**
	 * Both hooks have empty default bodies, so a subclass overrides only the failure kind it cares
	 * about.
	 */
	public abstract static class ResponseCallback {
		public void handle(ExtraErrorInfo extraInfo) {

		}
		public void handleNetwork() {

		}
	}

	/**
	 * Returns null on failure, after the callback has run, so callers must null-check the result
	 * even when they pass a callback.
	 */
	public static <T> T get(String url, Class<T> clazz, ResponseCallback callback) {
		ClientResource client = new ClientResource(url);
		T result = null;
		try {
			result = client.get(clazz);
		} catch(ResourceException e) {
			handleError(e, callback);
		}
		return result;
	}

	public static <T> T get(String url, IJsonConverter converter, ResponseCallback callback) {
		ClientResource client = new ClientResource(url);
		T result = null;
		try {
			// The converter's output is cast to `T` unchecked, so a mismatch surfaces as a
			// `ClassCastException` where the caller assigns the result.
			result = (T) client.get(converter);
		} catch(ResourceException e) {
			handleError(e, callback);
		}
		return result;
	}

	/**
	 * Without a callback, a failure is visible only as a null return and a printed stack trace.
	 */
	public static <T> T get(String url, Class<T> clazz) {
		ClientResource client = new ClientResource(url);
		T result = null;
		try {
			result = client.get(clazz);
		} catch(ResourceException e) {
			e.printStackTrace();
		}
		return result;	
	}

	public static <T> T get(String url, IJsonConverter converter) {
		ClientResource client = new ClientResource(url);
		T result = null;
		try {
			result = (T) client.get(converter);
		} catch(ResourceException e) {
			e.printStackTrace();
		}
		return result;	
	}

	public static <T> T put(String url, String json, Class<T> clazz) {
		ClientResource client = new ClientResource(url);
		// The body must be attached before `put` is called, because the request is sent during
		// that call.
		client.addField(json);
		T result = null;
		try {
			result = client.put(clazz);
		} catch(ResourceException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static <T> T put(String url, String json, IJsonConverter converter) {
		ClientResource client = new ClientResource(url);
		client.addField(json);
		T result = null;
		try {
			result = (T) client.put(converter);
		} catch(ResourceException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static <T> T put(String url, String json, Class<T> clazz, ResponseCallback callback) {
		ClientResource client = new ClientResource(url);
		client.addField(json);
		T result = null;
		try {
			result = client.put(clazz);
		} catch(ResourceException e) {
			handleError(e, callback);
		}
		return result;
	}

	public static <T> T put(String url, String json, IJsonConverter converter, ResponseCallback callback) {
		ClientResource client = new ClientResource(url);
		client.addField(json);
		T result = null;
		try {
			result = (T) client.put(converter);
		} catch(ResourceException e) {
			handleError(e, callback);
		}
		return result;
	}

	public static <T> T post(String url, String json, Class<T> clazz) {
		ClientResource client = new ClientResource(url);
		client.addField(json);
		T result = null;
		try {
			result = client.post(clazz);
		} catch(ResourceException e) {
			e.printStackTrace();
		}
		return result;

	}
	public static <T> T post(String url, String json, Class<T> clazz, ResponseCallback callback) {
		ClientResource client = new ClientResource(url);
		client.addField(json);
		T result = null;
		try {
			result = client.post(clazz);
		} catch(ResourceException e) {
			handleError(e, callback);
		}
		return result;
	}
	public static <T> T post(String url, String json, IJsonConverter converter) {
		ClientResource client = new ClientResource(url);
		client.addField(json);
		T result = null;
		try {
			result = (T) client.post(converter);
		} catch(ResourceException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static <T> T delete(String url, String json, IJsonConverter converter) {
		ClientResource client = new ClientResource(url);
		client.addField(json);
		try {
			client.delete(converter);
		} catch(ResourceException e) {
			e.printStackTrace();
		}
		return null;
	}
}
