/*
 * Runnable that reloads the birthday fragment by calling its loadData each time it runs.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

/**
 * 加载数据完毕后刷新
 *
 */
class BirthRefreshRunnable implements Runnable {
    private final BirthInfoFragment fragment;

    BirthRefreshRunnable(BirthInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadData();
    }
}
