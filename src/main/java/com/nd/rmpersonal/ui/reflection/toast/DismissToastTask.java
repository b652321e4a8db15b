/*
 * Hides the shared ToastCenter toast, if there is one, when ToastCenter's dismiss timer fires.
 */
package com.nd.rmpersonal.ui.reflection.toast;

final class DismissToastTask implements Runnable {
    @Override
    public void run() {
        if (ToastCenter.currentToast != null) {
            ToastCenter.currentToast.hide();
        }

    }
}
