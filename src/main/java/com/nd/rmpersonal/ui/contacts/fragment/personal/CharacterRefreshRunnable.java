/*
 * Runnable that refreshes the character fragment by calling its loadData each time it runs.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

/**
 * 刷新数据回调
 *
 */
class CharacterRefreshRunnable implements Runnable {
    private final CharacterInfoFragment fragment;

    CharacterRefreshRunnable(CharacterInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadData();
    }
}
