/*
 * Posted runnable that removes CustomToast's shown view from the window manager.
 */
package com.nd.rmpersonal.ui.common.widget;

class HideToastTask implements Runnable {

    final CustomToast toast;

    HideToastTask(CustomToast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.handleHide();
    }
}
