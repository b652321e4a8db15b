/*
 * Adds the given toast's view to the window manager when run on the toast's handler.
 */
package com.nd.rmpersonal.ui.reflection.toast;

class ShowToastTask implements Runnable {
    final ReflectionToast toast;

    ShowToastTask(ReflectionToast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.attach();
    }
}
