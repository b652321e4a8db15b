package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IGetAsertsStrategy;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class ProtocolUtils {

	private static final String TAG = "ProtocolUtils";

	private ProtocolUtils() {}


	public static String parseProtocol(final String aUrl) {
		String tmpAProtocol = null;
		if (! TextUtils.isEmpty(aUrl) && aUrl.contains(":")) {
			final String [] aProtocol = aUrl.split(":");
			if (aProtocol != null && aProtocol.length >= 1) {
				tmpAProtocol = aProtocol[0];
			}
		}
		return tmpAProtocol;
	}

	public static String parsePlugin(final String aUrl) {
		String tmpPlugin = null;
		if (! TextUtils.isEmpty(aUrl)) {
			final String aDelParamDataUrl = deleteParamData(aUrl);
			final String [] aProtocol = aDelParamDataUrl.split("//");
			if (aProtocol != null && aProtocol.length > 1 && aProtocol[1] != null) {
				final String [] aPlugin = aProtocol[1].split("/");
				// The first segment is the plugin: "plugin/page/3" gives "plugin".
				tmpPlugin = aPlugin[0];
			}
		}
		return tmpPlugin;
	}

	public static String parsePageName(final String aUrl) {
		String tmpPageName = null;
		if (! TextUtils.isEmpty(aUrl)) {
			String aDelParamDataUrl = deleteParamData(aUrl);
			final String [] aProtocol = aDelParamDataUrl.split("//");
			if (aProtocol != null && aProtocol.length > 1 && aProtocol[1] != null) {
				final String [] aPageName = aProtocol[1].split("/");
				if (aPageName != null && aPageName.length > 1) {
					// The second segment is the page name: "plugin/page/3" gives "page", while an
					// empty segment as in "plugin//3" leaves the result null.
					String tmpName = aPageName[1];
					if (tmpName != null && tmpName.length() > 0) {
						tmpPageName = tmpName;
					}
				}
			}
		}
		return tmpPageName;
	}

	public static String parsePageSeq(final String aUrl) {
		String tmpPageSeq = null;

		if (! TextUtils.isEmpty(aUrl)) {
			String aDelParamDataUrl = deleteParamData(aUrl);
			final String [] aProtocol = aDelParamDataUrl.split("//");
			if (aProtocol != null && aProtocol.length > 1 && aProtocol[1] != null) {
				final String [] aPageSeq = aProtocol[1].split("/");
				if (aPageSeq != null && aPageSeq.length > 2 && aPageSeq[2] != null) {
					// The third segment is the sequence: "plugin/page/3" gives "3". Unlike the
					// page name, an empty third segment as in "a/b//c" is returned as "".
					tmpPageSeq = aPageSeq[2];
				}
			}
		}
		return tmpPageSeq;
	}

	private static String deleteParamData(final String aUrl) {
		String aResultUrl = "";
		if (! TextUtils.isEmpty(aUrl) && aUrl.contains("?")) {
			String [] aParamArray = aUrl.split("[?]");
			if (aParamArray != null && aParamArray.length >= 1) {
				aResultUrl = aParamArray[0];
			}
		} else {
			aResultUrl = aUrl;
		}
		return aResultUrl;
	}

	public static Map<String, String > parseParam(final String aUrl) {
		Map<String, String > tmpPageParam = null;

		if (! TextUtils.isEmpty(aUrl)) {

			if (aUrl.contains("?")) {
				// Only the text between the first and second "?" is read as the query.
				String [] aParamArray = aUrl.split("[?]");
				if (aParamArray != null && aParamArray.length > 1) {
					String aParamData = aParamArray[1];
					if (aParamData != null) {
						String [] aPageParamArray = aParamData.split("&");
						if (aPageParamArray != null && aPageParamArray.length >= 1) {
							tmpPageParam = new HashMap<String, String>(); 
							for (String aPageParam: aPageParamArray) {
								// "x=1&y=2" gives {x=1, y=2}. A pair is kept only if it splits
								// into exactly two parts, so "flag", "a=b=c" and "x=" (split drops
								// the trailing empty value) are skipped. A repeated key keeps its
								// last value, and values stay URL-encoded.
								String [] aPageParamData = aPageParam.split("=");

								if (aPageParamData != null && aPageParamData.length == 2) {
									tmpPageParam.put(aPageParamData[0], aPageParamData[1]);
								}
							}

							// An empty map is turned into null, so PageUri leaves its own map null
							// when the query holds no usable pair.
							if (tmpPageParam.size() <= 0) {
								tmpPageParam = null;
							}
						}
					}

				}
			}
		}
		return tmpPageParam;
	}


	public static String parseUrlWithoutProtocal(final String aUrl) {
		String tmpVeryUrl = null;
		if (! TextUtils.isEmpty(aUrl)) {
			final String [] aProtocol = aUrl.split("//");
			if (aProtocol != null && aProtocol.length > 1) {
				tmpVeryUrl = aProtocol[1];
			}
		}
		return tmpVeryUrl;
	}

	/**
	 * 通过环境 包括某一个环境的bundlePackage包名，拼接一个 包名.环境的应用包名
	 * @param bundlePackage  包名
	 * @param env    环境
	 * @return  组装一个完整的包名
	 */
	public static  String getComId(String bundlePackage, String env) {
		// Both arguments must be non-null; "com.app " and " dev" give "com.app.dev".
		return bundlePackage.trim() + "." + env.trim();
		
	}

	/**
	 * 通过环境的key 来获取具体的 测试环境开发，集成测试， 压力测试，生产环境等
	 * @param anEnv 环境的key
	 * @return 环境的枚举值
	 */
	public static ProtocolConstant.ENV_TYPE getEnvByKey(int anEnv) {
		// Any int that matches no case stays UNKNOWN.
		ProtocolConstant.ENV_TYPE tmpType = ProtocolConstant.ENV_TYPE.UNKNOWN;
		switch (anEnv) {
		case ProtocolConstant.INT_FORMAL_B:
			tmpType = ProtocolConstant.ENV_TYPE.FORMAL_B;
			break;
		case ProtocolConstant.INT_FORMAL:
			tmpType = ProtocolConstant.ENV_TYPE.FORMAL;
			break;
		case ProtocolConstant.INT_INTEGRATION:
			tmpType = ProtocolConstant.ENV_TYPE.INTEGRATION;
			break;
		case ProtocolConstant.INT_PRESSUER_TEST:
			tmpType = ProtocolConstant.ENV_TYPE.PRESSUER_TEST;
			break;
		case ProtocolConstant.INT_PRE_FORMAL:
			tmpType = ProtocolConstant.ENV_TYPE.PRE_FORMAL;
			break;
		case ProtocolConstant.INT_TEST:
			tmpType = ProtocolConstant.ENV_TYPE.TEST;
			break;
		case ProtocolConstant.INT_DEV:
			tmpType = ProtocolConstant.ENV_TYPE.DEV;
			break;
		default:
			break;
		}
		return tmpType;
	}


	/***实现语言切换功能****************begin***********/
	/**
	 * 获取当前语言配置，中文为 zh-CN，其它为 en
	 * 
	 * @return 语言配置
	 */
	public final static String getLocalConfig() {

		String tmpStrConfig = null;

		// An injected strategy takes precedence over the device locale, and its value is returned
		// unchecked.
		IGetAsertsStrategy iGetAsertsStrategy = AppFactory.instance().getIGetAsertsStrategy();

		if (iGetAsertsStrategy != null) {
			Logger.w(TAG, "使用其它方注入的策略，读取aserts 前缀文件夹名称-----------");
			tmpStrConfig = iGetAsertsStrategy.getLocalConfig();
		} else {
			String tmpLang = Locale.getDefault().getLanguage();
			// Only the language code is compared, so every Chinese region maps to "zh-CN".
			if ("zh".equals(tmpLang)) {
				tmpStrConfig = "zh-CN";
			} else {
				tmpStrConfig = "en";
			}
		}
		return tmpStrConfig;
	}

	/**
	 *  获取相应的语言环境配置，如果没有相应的语言就是中文
	 * @param aContext
	 * @param aLocalConfig
	 * @return
	 */
	public final static String getConfigPrePath(final Context aContext, final String aLocalConfig) {
		String tmpConfigPre = "app_factory" + "/zh-CN";// 默认是中文
		if ("zh-CN".equals(aLocalConfig)) {
			tmpConfigPre = "app_factory" + "/zh-CN";
		} else {
			if (! TextUtils.isEmpty(aLocalConfig)) {
				try {
					// 判断 assets 中是否存在对应前缀的文件夹
					String[] list = aContext.getAssets().list("app_factory");
					if (list != null && list.length > 0) {
						for (String aAssets : list) {
							if (aAssets != null && aAssets.equals(aLocalConfig)) {
								tmpConfigPre = "app_factory" +"/"+ aLocalConfig;
								break;
							}
						}
					}
				} catch (IOException e) {
					LogHandler.e(TAG, "list assets app_factory 出错" + e.getMessage());
				}
			}
		}
		return tmpConfigPre;
	}

	/**
	 * 获取一个 assets 真实路径，拼接好
	 * @param aContext  上下文
	 * @param aAssertPath  资源文件路径
	 * @return  可能为null
	 */
	public final static BitmapDrawable getAssertDrawable(final Context aContext, final String aAssertPath) {
		BitmapDrawable tmpBitmapDrawable = null;
		if (aContext != null && !TextUtils.isEmpty(aAssertPath)) {
			// The language folder is resolved again on every call, so "icon.png" becomes
			// "app_factory/zh-CN/icon.png" under a Chinese config.
			String tmpAssertPath = ProtocolUtils.getConfigPrePath(aContext, ProtocolUtils.getLocalConfig());
			String allPath = tmpAssertPath+"/"+aAssertPath;
			tmpBitmapDrawable = getDrawable(aContext, allPath);
		}
		return tmpBitmapDrawable;
	}

	/**
	 * 获取Drawable 对象
	 * @param aContext
	 * @param aPath
	 * @return  可能为 null
	 */
	public final static BitmapDrawable getDrawable(final Context aContext, final String aPath) {
		BitmapDrawable tmpDraw = null;
		if (aContext != null && !TextUtils.isEmpty(aPath)) {
			try {
				// The path is relative to the assets root. A missing file throws IOException,
				// which is logged, and the method returns null.
				InputStream is = aContext.getAssets().open(aPath);
				if (is != null) {
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					tmpDraw = new BitmapDrawable(aContext.getResources(), bitmap);
				}
			} catch (IOException e) {
				LogHandler.e(TAG, "获取下面路径的图片出错，请检查是否存在这个图片 path " + aPath + e.getMessage());
			}
		}
		return tmpDraw;
	}
	/***实现语言切换功能****************end***********/


	public final static void doExitApplication() {
		try {
			LogHandler.i(TAG, "开始，执行退出语句--------------------------------");
			// Components are destroyed before the process is killed so their cleanup runs first.
			// Any exception along the way is only logged.
			AppFactory.instance().onDestroy();
			LogHandler.i(TAG, "所有组件销毁结束，执行退出语句--------------------------------");
			android.os.Process.killProcess(android.os.Process.myPid()); // 获取PID
			System.exit(0); // 返回值为0代表正常退出
		} catch (Exception e) {
			LogHandler.e(TAG, "当前退出出现异常，不影响使用"+e.getMessage());
		}
	}

	/**
	 * 语言发生变化时关闭应用程序，以便重新初始化
	 *
	 * @param aConfiguration
	 */
	public final static void configurationLocalChange(final Configuration aConfiguration) {

		LogHandler.w(TAG, "configurationLocalChange-------------begin---------------------");
		// 获取语言之前，如果还没有初始化完成就不响应语言切换，有些手机一开机也会调用
		if (aConfiguration != null) {
			if (!AppFactory.instance().isInited()) {
				LogHandler.w(TAG, "还没有初始化完成就不相应语言切换功能，有些手机一开机也会调用----------------------------------");
				return;
			}

			// 语言与当前使用的语言不同时才退出
			String tmpLast = AppFactory.instance().getLang();
			// A null stored language never triggers an exit. Only language codes are compared, so
			// a region switch from zh-CN to zh-TW (both "zh") keeps the app running.
			if (tmpLast != null && !tmpLast.equals(aConfiguration.locale.getLanguage()) ) {
				LogHandler.w(TAG, "切换语言需要关闭程序，并重新初始化----------------------------------");
				doExitApplication();
			}
		}

	}
	/********************各种工具类转码***********************/
	/**
	 * 对URL转码
	 * @param aParam
	 * @return
	 */
	public  final static String URLEncoder(final String aParam) {
		String result = aParam;
		if (!TextUtils.isEmpty(aParam)) {
			try {
				// "a b&c" encodes to "a+b%26c". Null or empty input is returned unchanged.
				result = java.net.URLEncoder.encode(aParam, "utf-8");
			} catch (UnsupportedEncodingException e) {
				Logger.w(TAG, "编码出现异常 " + aParam + e.getMessage());
			}
		}
		return result;
	}

	/**
	 * 对URL解码
	 * @param aParam
	 * @return
	 */
	public  final static String URLDecoder(final String aParam) {
		String result = aParam;
		if (!TextUtils.isEmpty(aParam)) {
			try {
				// This is the inverse of URLEncoder: "a+b%26c" decodes to "a b&c".
				result = java.net.URLDecoder.decode(aParam, "utf-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				// An incomplete or invalid escape such as "50%" leaves the input as it came.
				Logger.w(TAG, "解码出现异常 " + aParam + e.getMessage());
			}
		}
		return result;
	}
}
