/*
 * Builds the content-service upload, download and static-resource URLs from two base addresses
 * kept in GlobalHttpConfig under CONTENT_BASEURL_KEY and CONTENT_DOWN_BASEURL_KEY. initialize
 * registers a network listener once, and onDestroy removes it. On each network change,
 * dealNetChange first rebinds both keys to the remembered FIRST_* values. On Wi-Fi it then asks
 * the server for better hosts in the background and overwrites the bindings. The
 * setContent*BaseUrl methods change both the binding and the remembered value, so a chosen
 * environment survives later network changes; the getter methods read the binding and fall back to
 * the formal hosts when it is empty.
 */
package com.nd.smartcan.content;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.dao.GetDownHostDao;
import com.nd.smartcan.content.model.Host;
import com.nd.smartcan.content.utils.RangeDownUrlBuild;
import com.nd.smartcan.content.utils.StaticDownUrlBuild;
import com.nd.smartcan.content.utils.Utils;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.NetWorkMonitor;

public final class CsManager {
	/** TAG */
	private static final String TAG = "CsManager";
	/**
	 * 内容服务SDK 的基础URL替换标签
	 * */
	public static final String CONTENT_BASEURL_KEY = "ContentBaseUrl";
	/**
	 * 内容服务SDK 下载基础URL替换标签
	 * */
	public static final String CONTENT_DOWN_BASEURL_KEY = "ContentDownBaseUrl";

	/**
	 * 用最初的缓存随服务器下发的值 进行切换
	 * */
	private static String FIRST_CS_PRE_HOST = CS_SDK_URL.FORMAL_HAVE_CDN_FOR_DOWN.toString() + "/"+CsManager.CS_HOST_VERSION+"/";
	
	/**
	 * Version segment; every base address is kept in the form "<host>/v0.1/", and the URL builders
	 * append "download", "static" or "upload" directly after it.
	 */
	private static final String CS_HOST_VERSION="v0.1";

	/**
	 * Scheme used when an address has none.
	 */
	private static final String HTTP_HEADER = "http://";

	/** Prefixes http:// to an address that has neither http:// nor https://. */
	private static String withScheme(String url) {
		return url.startsWith(HTTP_HEADER) || url.startsWith("https://") ? url : HTTP_HEADER + url;
	}
	/**
	 * 用于定制 下发的cs 上传地址
	 * */
	private static String FIRST_CS_UPLOAD_PRE_HOST = CS_SDK_URL.FORMAL.toString() + "/"+CS_HOST_VERSION+"/";

	/**
	 * Non-null exactly while registered with NetWorkMonitor. initialize uses it to avoid
	 * registering twice, and onDestroy sets it back to null.
	 */
	private static NetWorkMonitor.INetWorkStatusChangeListener listener = null;

	/**
	 * Static-only utility; not meant to be instantiated.
	 */
	private CsManager() {

	}
	/**
	 * <pre>
	 *  初始化内容服务SDK，此方法在SDK初始化时调用即可
	 *  
	 *  此方法行为：注册网络变化监听，并为User Center SDK注册下载地址代理
	 * </pre>
	 */
	public static void initialize() {
		// Repeated calls are no-ops until onDestroy clears the listener.
		if (listener == null) {
			LogHandler.w(TAG, "CsManager.initialize 注册网络监听变化 可用状态 下载最初的值是 " + FIRST_CS_PRE_HOST);
			listener = new NetWorkMonitor.INetWorkStatusChangeListener() {

				@Override
				public void onNetWorkChange(boolean isNetworkAvailable) {
					// Exceptions are caught here so that a failed host switch is only logged and
					// never reaches NetWorkMonitor's notification loop.
					try {
						LogHandler.w(TAG, "触发网络变化 当前网络是" + isNetworkAvailable);
						dealNetChange(isNetworkAvailable);

					} catch (Exception ex) {
						Logger.w(TAG, "网络变化处理异常 "+ex.getMessage());
					}
				}
			};
			NetWorkMonitor.instance().registerNetWorkStatusChangeInform(listener);
			
			//注册代理,供User Center SDK获取内容服务头像节点
			UCManager.getInstance().setCsDownPreHostAgent("cs sdk 注册代理", "${" + CONTENT_DOWN_BASEURL_KEY + "}");
			
		}
	}

	static void dealNetChange(boolean isNetworkAvailable) {
		LogHandler.w(TAG, "CsManager 网络监听变化可用状态，先设置成可用的值，然后再根据情况去服务端查询新值" + isNetworkAvailable + " 下载最初的值是 "
				+ FIRST_CS_PRE_HOST);
		// Reset to the remembered values, which setContentDownBaseUrl and setContentBaseUrl
		// update. Any host found by an earlier Wi-Fi lookup is dropped on every change and only
		// comes back if the new lookup succeeds.
		GlobalHttpConfig.bindArgument(CONTENT_DOWN_BASEURL_KEY, FIRST_CS_PRE_HOST);
		
		LogHandler.w(TAG, "CsManager 网络监听变化可用状态，先设置成可用的值，然后再根据情况去服务端查询新值" + isNetworkAvailable + " 上传最初的值是 "
				+ CS_SDK_URL.PRE_FORMAL.toString());
		GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, FIRST_CS_UPLOAD_PRE_HOST);

		// Hosts are looked up only when the network is up and the current type is 1; otherwise the
		// reset values above stay bound.
		if (isNetworkAvailable) {
			// 网络类型 1 为 WIFI
			if (1 == NetWorkMonitor.instance().getCurrentType()) {
				// The lookup runs on the shared network executor, so dealNetChange returns at
				// once; whenever the lookup finishes, its results overwrite the values bound
				// above.
				ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {

					@Override
					public void run() {
						try {
							String domainlineStr = null;
							String cpIdStr = null;
							GetDownHostDao dao = new GetDownHostDao();
							Host host = dao.getHost();
							// Without proxy data nothing is changed, and the default data is not
							// consulted at all.
							if (host != null && host.getProxyData() != null) {
								domainlineStr = host.getProxyData().getDownload();
								// The default download host is tried only when the proxy host is
								// non-empty but fails Utils.isHttpOk; an empty proxy value leaves
								// the reset value in place.
								if (!TextUtils.isEmpty(domainlineStr)) {
									if (Utils.isHttpOk(domainlineStr)) {
										String txtStr = "WIFI 网络查询替换";
										// The version suffix is added here, so setCsDownPreHost
										// sees it already present and only adds the scheme if
										// needed.
										setCsDownPreHost(txtStr, domainlineStr + "/"+CS_HOST_VERSION+"/");
									} else if (host.getDefaultData() != null) {
										// 使用默认的下载
										domainlineStr = host.getDefaultData().getDownload();
										if (!TextUtils.isEmpty(domainlineStr) && Utils.isHttpOk(domainlineStr)) {
											String txtStr = "WIFI 网络查询替换 defaultStr 使用默认的";
											setCsDownPreHost(txtStr, domainlineStr + "/"+CS_HOST_VERSION+"/");
										}
									}
								}
								// Upload host follows the same proxy-then-default rule as the
								// download host, independently of the download outcome.
								cpIdStr = host.getProxyData().getUpload();
								if (!TextUtils.isEmpty(cpIdStr)) {
									if (Utils.isHttpOk(cpIdStr)) {
										String txtStr = "WIFI 网络查询替换";
										setCsUpPreHost(txtStr, cpIdStr + "/"+CS_HOST_VERSION+"/");
									} else if (host.getDefaultData() != null) {
										cpIdStr = host.getDefaultData().getUpload();
										if (!TextUtils.isEmpty(cpIdStr) && Utils.isHttpOk(cpIdStr)) {
											String txtStr = "WIFI 网络查询替换 defaultStr 使用默认的";
											setCsUpPreHost(txtStr, cpIdStr + "/"+CS_HOST_VERSION+"/");
										}
									}
								}
								
							}
							
						}catch (Exception ex) {
							// Any failure is logged and leaves the bindings from the reset step.
							LogHandler.w(TAG, "CsManager.initialize 注册网络监听变化 exception"+ex.toString());
						}
						
					}
				});
			}

		}
	}

	/**
	 * Unregisters and clears the listener so a later initialize registers a fresh one.
	 */
	public static void onDestroy() {
		if (listener != null) {
			NetWorkMonitor.instance().unRegisterNetWorkStatusChangeInform(listener);
			listener = null;
		}
	}


	static void setCsDownPreHost(String txtStr, String host) {
		Logger.w(TAG, txtStr + "准备修改了cs down sdk的域名前缀------只有不为null和空情况下才会设置---------------值是[" + host + "]");
		if (!TextUtils.isEmpty(host)) {
			String upTemp = withScheme(host.toString());
			if (!upTemp.endsWith("/"+CS_HOST_VERSION+"/")) {
				upTemp = upTemp + "/"+CS_HOST_VERSION+"/";
			}
			GlobalHttpConfig.bindArgument(CONTENT_DOWN_BASEURL_KEY, upTemp);
		}
	}

	/** 准备修改了cs sdk的域名前缀------只有不为null和空情况下才会设置--------------- */
	static void setCsUpPreHost(String txtStr, String host) {
		Logger.w(TAG, txtStr + "准备修改了cs up sdk的域名前缀------只有不为null和空情况下才会设置---------------值是[" + host + "]");
		if (!TextUtils.isEmpty(host)) {
			String upTemp = withScheme(host.toString());
			if (!upTemp.endsWith("/"+CS_HOST_VERSION+"/")) {
				upTemp = upTemp + "/"+CS_HOST_VERSION+"/";
			}
			GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, upTemp);
		}
	}

	/**
	 * A null builder yields null instead of a URL.
	 */
	public static String getDownCsUrlByRange(RangeDownUrlBuild builder) {
		if (builder != null) {
			return builder.toDownUrl();
		}
		return null;
	}

	public static String getDownCsUrlByStatic(StaticDownUrlBuild builder) {
		if (builder != null) {
			return builder.toDownUrl();
		}
		return null;
	}

	
	/**
	 * An unbound or empty argument falls back to the CDN formal host plus "/v0.1/". A scheme is
	 * always present on the result, because withScheme is applied after the fallback.
	 */
	public static String getCsDownPreHost() {
		Object obj = GlobalHttpConfig
				.getArgument(CONTENT_DOWN_BASEURL_KEY);
		if (obj == null || TextUtils.isEmpty(obj.toString())) {
			obj = CS_SDK_URL.FORMAL_HAVE_CDN_FOR_DOWN.toString() + "/"+CS_HOST_VERSION+"/";
		}
		return withScheme(obj.toString());
	}
	
	/**
	 * Same as getCsDownPreHost, but it falls back to the formal upload host.
	 */
	public static String getCsUpPreHost() {
		Object obj = GlobalHttpConfig
				.getArgument(CONTENT_BASEURL_KEY);
		if (obj == null || TextUtils.isEmpty(obj.toString())) {
			obj = CS_SDK_URL.FORMAL.toString() + "/"+CS_HOST_VERSION+"/";
		}
		return withScheme(obj.toString());
	}

	/**
	 * Every getDownCsUrlByRangePath and getDownCsUrlByRangeDen overload passes null for the
	 * parameters it lacks. Enum arguments are turned into their strings, and attachment and name
	 * are always null.
	 */
	public static String getDownCsUrlByRangePath(String path, String session) {
		return getDownCsUrlByRange(null, path, session, null, null, null, null);
	}

	public static String getDownCsUrlByRangePath(String path) {
		return getDownCsUrlByRange(null, path, null, null, null, null, null);
	}

	public static String getDownCsUrlByRangePath(String path, String session, CS_FILE_SIZE size) {
		return getDownCsUrlByRangePath(path, session, size, null);
	}

	public static String getDownCsUrlByRangePath(String path, String session, CS_FILE_SIZE size, CS_FILE_TYPE type) {
		return getDownCsUrlByRange(null, path, session, size == null ? null : size.toString(), null, null,
				type == null ? null : type.toString());
	}

	public static String getDownCsUrlByRangePath(String path, CS_FILE_SIZE size) {
		return getDownCsUrlByRangePath(path, size, null);
	}

	public static String getDownCsUrlByRangePath(String path, CS_FILE_SIZE size, CS_FILE_TYPE type) {
		return getDownCsUrlByRange(null, path, null, size == null ? null : size.toString(), null, null,
				type == null ? null : type.toString());
	}

	public static String getDownCsUrlByRangeDen(String dentryId, String session) {
		return getDownCsUrlByRange(dentryId, null, session, null, null, null, null);
	}

	public static String getDownCsUrlByRangeDen(String dentryId) {
		return getDownCsUrlByRange(dentryId, null, null, null, null, null, null);
	}

	public static String getDownCsUrlByRangeDen(String dentryId, String session, CS_FILE_SIZE size, CS_FILE_TYPE type) {
		return getDownCsUrlByRange(dentryId, null, session, size == null ? null : size.toString(), null,
				null, type == null ? null : type.toString());
	}

	public static String getDownCsUrlByRangeDen(String dentryId, CS_FILE_SIZE size, CS_FILE_TYPE type) {
		return getDownCsUrlByRange(dentryId, null, null, size == null ? null : size.toString(), null,
				null, type == null ? null : type.toString());
	}

	public static String getDownCsUrlByRangeDen(String dentryId, CS_FILE_SIZE size) {
		return getDownCsUrlByRangeDen(dentryId, size, null);
	}

	/**
	 * <pre>
	 *  生成CS的下载地址，区别与下载地址的一个api函数
	 *  
	 *  dentryId 与 path 都传入时两者都会附加，dentryId 在前
	 * </pre>
	 * 
	 * @param dentryId
	 *            文件节点ID
	 * @param path
	 *            文件路径 UTF-8
	 * @param session
	 *            用户从UC得到的令牌
	 * @param size
	 *            图片大小(仅当文件为图片时有效 可选值为 80,120,160,240,320,480,640,960)
	 * @param attachment
	 *            是否以附件形式下载(值为y表示以附件形式下载)
	 * @param name
	 *            设置附件名字
	 * @param ext
	 *            设置附件后缀名
	 * @return 下载地址
	 */
	public static String getDownCsUrlByRange(String dentryId, String path,
			String session, String size, String attachment, String name, String ext) {
		// The base normally ends with "/v0.1/", so "download" is appended directly. A slash is
		// inserted only when a custom base lacks the trailing one.
		String csHostTemp = getCsDownPreHost();
		String reStr = csHostTemp+"download";
		if (!TextUtils.isEmpty(csHostTemp) && !csHostTemp.endsWith("/")) {
			reStr = csHostTemp + "/download";
		}
		StringBuilder builder = new StringBuilder(reStr);
		// Becomes true once "?" has been written, so each later parameter starts with "&".
		// Parameter order is fixed: dentryId, path, size, session, attachment, name, ext. Example:
		// dentryId "d1" and session "s" give "...download?dentryId=d1&session=s". Values are
		// appended exactly as passed, without URL encoding, and empty ones are skipped.
		boolean blank=false;
		if (!TextUtils.isEmpty(dentryId)) {
			builder.append("?dentryId="+dentryId);
			blank = true;
		}
		if (!TextUtils.isEmpty(path)) {
			if (blank) {
				builder.append("&path="+path);
			}else {
				builder.append("?path="+path);
				blank = true;
			}
		}
		if (!TextUtils.isEmpty(size)) {
			if (blank) {
				builder.append("&size="+size);
			}else {
				builder.append("?size="+size);
				blank = true;
			}
		}
		// 文件下载授权
		if (!TextUtils.isEmpty(session)) {
			if (blank) {
				builder.append("&session=" + session);
			} else {
				builder.append("?session=" + session);
				blank = true;
			}
		}
		
		if (!TextUtils.isEmpty(attachment)) {
			if (blank) {
				builder.append("&attachment="+attachment);
			}else {
				builder.append("?attachment="+attachment);
				blank = true;
			}
		}
		if (!TextUtils.isEmpty(name)) {
			if (blank) {
				builder.append("&name="+name);
			}else {
				builder.append("?name="+name);
				blank = true;
			}
		}
		if (!TextUtils.isEmpty(ext)) {
			if (blank) {
				builder.append("&ext="+ext);
			}else {
				builder.append("?ext="+ext);
				blank = true;
			}
		}
		return builder.toString();
	}



	/**
	 * <pre>
	 *  生成CS Static静态资源文件的地址，区别与下载的api函数
	 * </pre>
	 * 
	 * @param path
	 *            静态资源文件路径 UTF-8
	 * @param cpId
	 *            平台标识 为空时不添加该前缀
	 * @return 静态资源文件的地址
	 */
	public static String getDownCsUrlByStatic(String path, String cpId) {
		// Uses no size, attachment, name or ext.
		return getDownCsUrlByStatic(path, cpId, null, null, null, null);
	}
	
	public static String getDownCsUrlByStatic(String path) {
		return getDownCsUrlByStatic(path, null, null, null, null, null);
	}
	
	public static String getDownCsUrlByStatic(String path, String cpId,
			CS_FILE_SIZE size, CS_FILE_TYPE type) {

		return getDownCsUrlByStatic(path, cpId, size == null ? null : size.toString(),null,null,type == null ? null : type.toString());
	}
	
	public static String getDownCsUrlByStatic(String path,
			CS_FILE_SIZE size, CS_FILE_TYPE type) {

		return getDownCsUrlByStatic(path, null, size == null ? null : size.toString(),null,null,type == null ? null : type.toString());
	}
	
	/**
	 * <pre>
	 *  生成CS Static静态资源文件的地址，区别与下载的api函数
	 * </pre>
	 * 
	 * @param path
	 *            静态资源文件路径 UTF-8
	 * @param cpId
	 *            平台标识 为空时不添加该前缀
	 * @param size
	 *            图片大小(仅当文件为图片时有效 可选值为 80,120,160,240,320,480,640,960)
	 * @param attachment
	 *            是否以附件形式下载(值为y表示以附件形式下载)
	 * @param name
	 *            设置附件名字
	 * @param ext
	 *            扩展名
	 * @return 下载地址
	 */
	public static String getDownCsUrlByStatic(String path, String cpId,
			String size, String attachment, String name, String ext) {
		// Result layout is base + optional "cpId/" + "static" + path, with exactly one slash
		// before the path. Example: cpId "p" and path "a.png" give "<base>p/static/a.png".
		String csHostTemp = getCsDownPreHost();
		StringBuilder builder = new StringBuilder(csHostTemp);
		if (!TextUtils.isEmpty(cpId)) {
			builder.append(cpId+"/");
		}
		builder.append("static");
		if (!TextUtils.isEmpty(path)) {
			if (path.startsWith("/")) {
				builder.append(path);
			}else {
				builder.append("/"+path);
			}
		}
		boolean blank = false;
		// Size is the first query parameter, so it always opens with "?".
		if (!TextUtils.isEmpty(size)) {
			builder.append("?size="+size);
			blank = true;
		}
		
		if (!TextUtils.isEmpty(attachment)) {
			if (blank) {
				builder.append("&attachment="+attachment);
			}else {
				builder.append("?attachment="+attachment);
				blank = true;
			}
		}
		if (!TextUtils.isEmpty(name)) {
			if (blank) {
				builder.append("&name="+name);
			}else {
				builder.append("?name="+name);
				blank = true;
			}
		}
		if (!TextUtils.isEmpty(ext)) {
			if (blank) {
				builder.append("&ext="+ext);
			}else {
				builder.append("?ext="+ext);
				blank = true;
			}
		}
		return builder.toString();
	}
	
	
	/**
	 * 获取上传地址
	 * @param session 上传的session
	 * @return 类似 上传基础地址/v0.1/upload?session=xx
	 */
	public static String getUploadCsUrl(String session){
		// The base already ends with "/", so "upload" is appended directly; the session parameter
		// is added only when it is non-empty.
		String result=getCsUpPreHost();
		StringBuilder sb = new StringBuilder(result);
		sb.append("upload");
		if(!TextUtils.isEmpty(session)){
			sb.append("?session=").append(session);
		}
		return sb.toString();
	}
	/**
	 * 一次性切换成正式环境
	 * */
	public static void setAllCsSDKForFORMAL() {
		// Upload goes to the formal host and download to its CDN host; both become the values
		// restored on network changes.
		setContentBaseUrl(CS_SDK_URL.FORMAL);
		setContentDownBaseUrl(CS_SDK_URL.FORMAL_HAVE_CDN_FOR_DOWN);
	}
	
	
	/**
	 * 一次性切换成预发布环境
	 * */
	public static void setAllCsSDKForPreFORMAL() {
		// Pre-release uses one host for both upload and download.
		setContentBaseUrl(CS_SDK_URL.PRE_FORMAL);
		setContentDownBaseUrl(CS_SDK_URL.PRE_FORMAL);
	}

	/**
	 * <pre>
	 * 将内容服务SDK的上传基础地址切换到指定环境
	 * </pre>
	 * 
	 * @param sdkUrl
	 *            目标环境
	 */
	public static boolean setContentBaseUrl(CS_SDK_URL sdkUrl) {
		// Calls toString on sdkUrl, so a null argument throws NullPointerException.
		return setContentBaseUrl(sdkUrl.toString());
	}
	
	public static boolean setContentDownBaseUrl(CS_SDK_URL sdkUrl) {
		return setContentDownBaseUrl(sdkUrl.toString());
	}
	

	/**
	 * <pre>
	 * 内容服务SDK初始化完毕后 修改 内容服务SDK的基础URL地址
	 * </pre>
	 * 
	 * @param url
	 *            http://host.example/v0.1/
	 */
	public static boolean setContentBaseUrl(String url) {
		boolean reflag = false;
		if (url != null) {
			String temp = url.trim();
			if (!TextUtils.isEmpty(temp)) {
				if (!temp.contains("/"+CS_HOST_VERSION+"/")) {
					temp +="/"+CS_HOST_VERSION+"/";
				}
				try {
					GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, temp);
					Logger.w(TAG, "修改内容服务SDK基本地址 " + temp);
					// Makes dealNetChange restore this address instead of the formal default.
					FIRST_CS_UPLOAD_PRE_HOST = temp;// 网络变化时恢复用
					reflag = true;
				} catch (Exception e) {
					Logger.e(TAG, "setContentBaseUrl error " + e.getMessage());
				}

			}
		}
		return reflag;
	}
	
	/**
	 * Download counterpart of setContentBaseUrl; it updates FIRST_CS_PRE_HOST so network changes
	 * restore this address.
	 */
	public static boolean setContentDownBaseUrl(String url) {
		boolean reflag = false;
		if (url != null) {
			String temp = url.trim();
			if (!TextUtils.isEmpty(temp)) {
				if (!temp.contains("/"+CS_HOST_VERSION+"/")) {
					temp +="/"+CS_HOST_VERSION+"/";
				}
				try {
					GlobalHttpConfig.bindArgument(CONTENT_DOWN_BASEURL_KEY, temp);
					//网络变化时恢复用
					FIRST_CS_PRE_HOST = temp;
					
					Logger.w(TAG, "修改内容服务SDK基本地址下载 " + temp);
					reflag = true;
				} catch (Exception e) {
					Logger.e(TAG, "setContentDownBaseUrl error " + e.getMessage());
				}

			}
		}
		return reflag;
	}

	/**
	 * Each constant carries a bare host without the version segment; callers append "/v0.1/"
	 * themselves.
	 */
	public static enum CS_SDK_URL {

		/**
		 * 测试环境使用
		 *  debug环境
		 * */
		@Deprecated
		DEV("http://dev.content.example"),// 测试环境使用 debug环境
		/**
		 * 测试环境使用
		 * */
		@Deprecated
		TEST("http://test.content.example"),
		
		/**
		 * 测试环境使用
		 * */
		@Deprecated
		INTEGRATION("http://integration.content.example"),
		
		@Deprecated
		PRESSUER_TEST("http://qa.content.example"),
		
		/**
		 * 预发布
		 * */
		PRE_FORMAL("http://beta.content.example"),

		/**
		 * 正式发布
		 * */
		FORMAL("http://content.example"),// 正式环境
		
		/**
		 * 正式发布带cdn 用于下载
		 * */
		FORMAL_HAVE_CDN_FOR_DOWN("http://cdn.content.example");// 正式环境带cdn 用于下载

		private String mUrl;

		private CS_SDK_URL(String url) {
			mUrl = url;
		}

		@Override
		public String toString() {
			return mUrl;
		}
	}

	/**
	 * toString gives the lowercase extension that is sent as the ext query value.
	 */
	public static enum CS_FILE_TYPE {
		JPG("jpg"), PNG ("png") , BMP ("bmp"), JPEG("jpeg"), GIF("gif");

		private String mtype;

		private CS_FILE_TYPE(String type) {
			mtype = type;
		}

		@Override
		public String toString() {
			return mtype;
		}
	}

	/**
	 * 图片大小的分类枚举
	 * 
	 */
	public static enum CS_FILE_SIZE {
		//下面是不规格图的尺寸
		SIZE_80(80),SIZE_120(120),SIZE_160(160), SIZE_240(240), SIZE_320(320), SIZE_480(480), SIZE_640(640), SIZE_960(960);
		/**
		 * Pixel edge length; toString renders it in decimal, so SIZE_240 becomes the size value
		 * "240".
		 */
		private int mSize;

		private CS_FILE_SIZE(int size) {
			mSize = size;
		}

		public int getSize() {
			return mSize;
		}

		@Override
		public String toString() {
			return "" + mSize;
		}
	}
}
