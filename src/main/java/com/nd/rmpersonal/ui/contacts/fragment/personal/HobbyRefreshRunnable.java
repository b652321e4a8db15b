/*
 * Runnable that reloads the hobby fragment's tags by calling loadTagData each time it runs.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

/**
 * 刷新数据回调
 *
 */
class HobbyRefreshRunnable implements Runnable {
    private final HobbyInfoFragment fragment;

    HobbyRefreshRunnable(HobbyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadTagData();
    }
}
