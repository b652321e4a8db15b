/*
 * Wraps a request to hide the soft keyboard from the window that owns the stored token, so the
 * request can be posted or run later. The context is used only to look up the InputMethodManager.
 */
package com.nd.rmpersonal.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

/**
 * 隐藏键盘
 */
final class HideKeyboardRunnable implements Runnable {

    final Context context;

    final IBinder token;

    HideKeyboardRunnable(Context context, IBinder token) {
        this.context = context;
        this.token = token;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, 0);
    }
}
