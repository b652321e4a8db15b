/*
 * Static helpers for the account component: restoring the current user, reading component
 * properties, mapping account errors to messages, sending the login-success event, reading files,
 * naming images, converting units, checking the network and coloring tip text. The class keeps no
 * state of its own; several methods read the UCManager and AppFactory singletons.
 */
package com.nd.sdp.uc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.UcComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class UcComponentUtils {

	private UcComponentUtils() {

	}

	/**
	 * 当前用户为空时,从DB恢复用户信息
	 */
	public static void resetUser() {
		// Reloads from the database only when no user is in memory, so an existing current user is
		// never replaced.
		if (UCManager.getInstance().getCurrentUser() == null) {
			UCManager.getInstance().initCurrentUserFromDBIfExisted();
		}
	}

	public static Map<String, Object> getProperties() {
		// Returns an empty map when the component is not registered, so callers must allow for
		// missing keys; the two flags default to false.
		UcComponent component = (UcComponent) AppFactory.instance().getComponent("com.nd.sdp.uc_component");
		Map<String, Object> map = new HashMap<String, Object>();
		if (component != null) {
			map.put("account_hint", component.getProperty("account_hint"));
			map.put("psw_hint", component.getProperty("psw_hint"));
			map.put("logo", component.getProperty("logo"));
			map.put("open_register_account", component.getPropertyBool("open_register_account", false));
			map.put("open_forget_password", component.getPropertyBool("open_forget_password", false));
		}
		return map;
	}

	// 匹配错误信息
	public static String getErrorMessage(Context context, AccountException e) {
		// The checks run in order. Missing error info yields the network message before any code
		// is compared, and unmatched codes keep the generic unknown-error message.
		String message = context.getString(R.string.uc_component_unknown_error);
		if (e.getErrorInfo() == null) {
			message = context.getString(R.string.uc_component_network_unavailable);
		} else if (e.getCode().equals(Code.ACCOUNT_NOT_EXIST.getCode())) {
			message = context.getString(R.string.uc_component_account_not_exist);
		} else if (e.getCode().equals(Code.PASSWORD_NOT_CORRECT.getCode())) {
			message = context.getString(R.string.uc_component_password_not_correct);
		}
		return message;
	}

	/**
	 * 以当前用户的uid发出登录成功事件.
	 */
	public static void skipLoginPage(Context context) {
		// Expects a current user to exist. The uid goes first to a synchronous uc_on_login_success
		// event, then the same map goes to the system event component's login event.
		long uid = UCManager.getInstance().getCurrentUser().getUser().getUid();
		MapScriptable<String, Object> map = new MapScriptable<String, Object>();
		map.put("uid", uid);
		AppFactory.instance().triggerEventSync(context, "uc_on_login_success", map);
		SystemEventCom mSystemEventCom = (SystemEventCom) AppFactory.instance().getComponent("KEY_APP_FACTORY_SystemEventCom_ID");
		mSystemEventCom.sentLoginEvent(context, map);
	}

	/**
	 * Reads the whole file in 1000-byte chunks. On any IO failure the stack trace is printed and
	 * null is returned, so callers must check for null. The stream is closed in finally on both
	 * paths.
	 */
	public static byte[] getBytes(File file) {
		byte[] buffer = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			bos.close();
			buffer = bos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return buffer;
	}

	public static String getImageFileName() {
		// Produces IMG_ followed by yyyyMMdd_HHmmss in the default time zone and a .jpg suffix, so
		// two calls within the same second return the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	public static boolean isChinese(String text) {
		return false;
	}
	public static int dipToPx(Context context, int dip)
	{
		// Example: 10 dip at a density of 2.0 gives 20 px; the int cast drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics());
	}
	
	public static float getDiminesSpValue(Context mContext, int valueId) {
        // getDimension returns pixels, which are then divided by scaledDensity. Example: 28 px at
        // a scaledDensity of 2.0 gives 14 sp.
        float fontScale = mContext.getResources().getDimension(valueId);
        return getDiminesOriginalValue(mContext, TypedValue.COMPLEX_UNIT_SP, fontScale);
    }
	
	/**
	 * unit是dim文件配置的单位，value是数字。
	 */
	public static float getDiminesOriginalValue(Context context, int unit, float value) {
		// The inverse of applyDimension: a pixel value is divided by the unit's scale, and unknown
		// units return 0. Example for PT: an xdpi of 144 makes 1 pt equal 2 px, so 20 px gives 10
		// pt.
		float result = 0;
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = context.getResources().getDisplayMetrics();
		switch (unit) {
			case TypedValue.COMPLEX_UNIT_PX:
				result = value;
				break;
			case TypedValue.COMPLEX_UNIT_DIP:
				result = value / metrics.density;
				break;
			case TypedValue.COMPLEX_UNIT_SP:
				result = value / metrics.scaledDensity;
				break;
			case TypedValue.COMPLEX_UNIT_PT:
				result = value / (metrics.xdpi * (1.0f/72));
				break;
			case TypedValue.COMPLEX_UNIT_IN:
				result = value / metrics.xdpi;
				break;
			case TypedValue.COMPLEX_UNIT_MM:
				result = value / (metrics.xdpi * (1.0f / 25.4f));
				break;
		}
		return result;
	}
	
	/**
	 * 判断网络是否可用
	 */
	public static boolean JudgeNetWorkStatus(Context context) {
		// A null context or no active network both yield false.
		boolean result = false;
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				result = mNetworkInfo.isAvailable();
			}
		}
		return result;
	}

	// 将文字末尾11个字符设为橙色
	public static SpannableStringBuilder processTip(Context context, String text) {
		// text must be at least 11 characters long, or the span start is negative and setSpan
		// throws. For example, a length of 20 colors characters 9 to 19.
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(
				R.color.orange));
		builder.setSpan(span, text.length() - 11, text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}
}
