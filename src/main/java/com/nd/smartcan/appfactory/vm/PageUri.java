/*
 * Wraps one page address string. ProtocolUtils parses the protocol, plugin, page name and sequence
 * again on every getter call. The query parameters are parsed once in the constructor into a map
 * that setParam can extend. That map stays null until a non-empty map is merged.
 */
package com.nd.smartcan.appfactory.vm;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.utils.ProtocolUtils;

import java.util.HashMap;
import java.util.Map;

public class PageUri {
	private String mUrl;
	private Map<String, String> paramMap;

	public PageUri(String anUrl) {
		mUrl = anUrl;
		setParam(ProtocolUtils.parseParam(mUrl));
	}

	// 协议
	public final String getProtocol() {
		return ProtocolUtils.parseProtocol(mUrl);
	}

	public final String getPlugin() {
		return ProtocolUtils.parsePlugin(mUrl);
	}

	public final String getPageName() {
		return ProtocolUtils.parsePageName(mUrl);
	}

	public final String getPageSeq() {
		return ProtocolUtils.parsePageSeq(mUrl);
	}

    public final Map<String, String> getParam() {
		return paramMap;
	}

    public final String getParamHaveURLDecoder(final String aState) {
    	String value = null;
    	if (!TextUtils.isEmpty(aState) && paramMap != null) {
    		// A missing key yields null, because URLDecoder returns null input unchanged.
    		value = ProtocolUtils.URLDecoder(paramMap.get(aState));
		}
		return value;
	}

	public final void setParam(final Map<String, String> aParam) {
		if (aParam != null && !aParam.isEmpty()) {
			if (paramMap == null) {
				paramMap = new HashMap<String, String>();
			}
			// A key that already exists is overwritten by the newer value.
			paramMap.putAll(aParam);
		}
	}

	public final boolean isEqualTo(final PageUri anExistUri) {
		boolean tmpFlag = false;
		if (anExistUri != null && anExistUri.getPageUrl() != null) {
			// The raw strings are compared, so the same parameters in a different order count as
			// different pages.
			tmpFlag = anExistUri.getPageUrl().equals(mUrl);
		}
		return tmpFlag;
	}

	public final String getPageUrl() {
		return mUrl;
	}

	public final String getUrlWithourProtocal() {
		return ProtocolUtils.parseUrlWithoutProtocal(mUrl);
	}

	/**
	 * 以 cmp 开头的地址才有效
	 * 
	 * @return 是否有效
	 */
	public final boolean isValid() {
		boolean flag = false;
		if (TextUtils.isEmpty(mUrl)) {
			flag = false;
		} else {
			flag = mUrl.startsWith("cmp");
		}
		return flag;
	}

}
