/*
 * Returns the default display's size in pixels as a two-element array, with width first and height
 * second.
 */
package com.nd.rmpersonal.ui.lock.util;

import android.content.Context;
import android.view.WindowManager;

/**
 * Android 屏幕操作类
 */
public class ScreenUtils {
	// 获取屏幕大小(pixel,显示尺寸)
	public static int[] getScreenDispaly(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return new int[] { windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight() };
	}
}
