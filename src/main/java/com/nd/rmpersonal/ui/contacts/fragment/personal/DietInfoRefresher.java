/*
 * Runnable wrapper that reloads the diet fragment by calling its loadData each time it runs.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

class DietInfoRefresher implements Runnable {
    final DietInfoFragment fragment;

    DietInfoRefresher(DietInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadData();
    }
}
