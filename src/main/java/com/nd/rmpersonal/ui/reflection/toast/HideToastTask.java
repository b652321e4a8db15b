/*
 * Removes the given toast's view from the window manager when run on the toast's handler.
 */
package com.nd.rmpersonal.ui.reflection.toast;

class HideToastTask implements Runnable {

    final ReflectionToast toast;

    HideToastTask(ReflectionToast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.detach();
    }

}
