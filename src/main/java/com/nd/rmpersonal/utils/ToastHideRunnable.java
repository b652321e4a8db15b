/*
 * Hides the shared custom toast and clears it, so the next call builds a new one.
 */
package com.nd.rmpersonal.utils;

final class ToastHideRunnable implements Runnable {
    @Override
    public void run() {
        if(ToastUtil.customToast!=null) {
            ToastUtil.customToast.hide();
            ToastUtil.customToast = null;
        }
    }
}
