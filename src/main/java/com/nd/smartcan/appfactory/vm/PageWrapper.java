/*
 * Pairs a class name with a string parameter map that is created on the first setParam call.
 */
package com.nd.smartcan.appfactory.vm;

import java.util.HashMap;

public class PageWrapper {
	private String mClassName;
	private HashMap<String, String> params = null;

	public PageWrapper(final String className) {
		mClassName = className;
	}

	public final String getClassName() {
		return mClassName;
	}

	public final void setParam(final String aKey, final String aValue) {
		if (params == null)
			params = new HashMap<String, String>();
		params.put(aKey, aValue);
	}

	public final String getParam(final String aKey) {
		return (null == params) ? null : params.get(aKey);
	}

	/**
	 * Even a null argument creates the map, so getParam() then returns an empty map rather than
	 * null.
	 */
	public final void setParam(final HashMap<String, String> aParams) {
		if (params == null)
			params = new HashMap<String, String>();
		if (aParams != null)
			params.putAll(aParams);
	}

	/**
	 * This is the live map, so the caller's changes are seen by later getParam calls.
	 */
	public final HashMap<String, String> getParam() {
		return params;
	}
}
