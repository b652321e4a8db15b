/*
 * Runnable wrapper that repopulates the family form by calling the fragment's fillForm whenever it
 * runs.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

class FamilyInfoRefresher implements Runnable {
    final FamilyInfoFragment fragment;

    FamilyInfoRefresher(FamilyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.fillForm();
    }
}
