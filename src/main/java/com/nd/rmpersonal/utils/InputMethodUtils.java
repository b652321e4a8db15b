/*
 * Shows or hides the soft keyboard by posting a runnable to the view's queue. Showing first
 * requests focus on the view.
 */
package com.nd.rmpersonal.utils;

import android.content.Context;
import android.view.View;

/**
 * 软键盘的显示与隐藏
 */
public class InputMethodUtils {

    public static void hideSoftInput(Context context, View view) {
        view.post(new HideKeyboardRunnable(context, view.getWindowToken()));
    }

    public static void showSoftInputMethod(Context context, View view) {
        view.requestFocus();
        view.post(new ShowKeyboardRunnable(context, view));
    }
}
