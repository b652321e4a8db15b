/*
 * Calls the fragment's loadData when run, so that load can be posted or delayed as a Runnable.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

class CigarettesWineRunnable implements Runnable {

    final CigarettesWineInfoFragment fragment;

    CigarettesWineRunnable(CigarettesWineInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadData();
    }
}
