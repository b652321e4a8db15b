/*
 * Runnable that calls the job fragment's initFields each time it runs.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

/**
 * 刷新数据回调
 *
 */
class JobRefreshRunnable implements Runnable {
    private final JobInfoFragment fragment;

    JobRefreshRunnable(JobInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.initFields();
    }
}
