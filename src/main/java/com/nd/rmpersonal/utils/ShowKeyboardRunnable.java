/*
 * Wraps a request to show the soft keyboard for the stored view, so the request can be posted or
 * run later. The context is used only to look up the InputMethodManager.
 */
package com.nd.rmpersonal.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {

    final Context context;

    final View view;

    ShowKeyboardRunnable(Context context, View view) {
        this.context = context;
        this.view = view;
    }


    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }
}
