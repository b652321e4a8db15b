/*
 * Posted to the UI thread when a frequency load is dropped as outdated, so that the fragment's
 * loading state still ends.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

class LoadingFinishRunnable implements Runnable {
    final FrequencyLoadRunnable owner;

    LoadingFinishRunnable(FrequencyLoadRunnable runnable) {
        this.owner = runnable;
    }

    @Override
    public void run() {
        owner.fragment.loadingFinish();
    }
}
