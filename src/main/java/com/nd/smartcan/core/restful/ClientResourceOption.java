/*
 * Switches URL conversion on or off for the network layer by installing the DnsResolver singleton
 * as the converter, or clearing it with null, and logs the change.
 */
package com.nd.smartcan.core.restful;

import com.nd.android.smartcan.network.UrlConverters;
import com.nd.android.smartcan.network.dns.DnsResolver;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 支持设置 ClientResource 相关工具类
 */
public final class ClientResourceOption {
	
	private static final String TAG = "ClientResourceOption";
	
	private ClientResourceOption() {}

	/**
	 * 是否启用网络地址转换
	 * 
	 * @param enabled 是否启用
	 */
	public static void enableNetworkConverter(boolean enabled) {
		UrlConverters.setUrlConverter(enabled? DnsResolver.getInstance() : null);
		Logger.i(TAG, "enableNetworkConverter " + enabled);
	}
	
}
