/*
 * Forwards a click on any view it is attached to into the fragment's showTagEditDialog, whichever
 * view was clicked.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.view.View;

class BasicInfoClickListener implements android.view.View.OnClickListener {

    final BaiscInfoFragment fragment;

    BasicInfoClickListener(BaiscInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showTagEditDialog();
    }
}
