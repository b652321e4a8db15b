/*
 * Posted runnable that attaches CustomToast's pending view through the window manager.
 */
package com.nd.rmpersonal.ui.common.widget;

class ShowToastTask implements Runnable {

    final CustomToast toast;

    ShowToastTask(CustomToast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.handleShow();
    }
}
