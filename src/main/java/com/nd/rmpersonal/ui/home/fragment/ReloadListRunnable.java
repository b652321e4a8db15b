/*
 * Delayed task posted by EventBusReceiver that reloads the home event list through the receiver's
 * fragment.
 */
package com.nd.rmpersonal.ui.home.fragment;

class ReloadListRunnable implements Runnable {
    final EventBusReceiver eventBusReceiver;

    ReloadListRunnable(EventBusReceiver eventBusReceiver) {
        this.eventBusReceiver = eventBusReceiver;
    }

    @Override
    public void run() {
        eventBusReceiver.fragment.reload();
    }
}
