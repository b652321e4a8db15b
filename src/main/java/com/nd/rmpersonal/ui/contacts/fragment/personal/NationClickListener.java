/*
 * Click handler that gets the nation dialog for the current nation text and shows it only when it
 * is not already showing, so a repeated tap does not show it twice.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.view.View;

import com.nd.rmpersonal.ui.common.widget.NationSelectDialog;

/**
 * 民族选择监听
 *
 */
class NationClickListener implements View.OnClickListener {
    private final BaiscInfoFragment fragment;

    NationClickListener(BaiscInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NationSelectDialog nationSelectDialog = fragment.getNationSelectDialog(fragment.nationView.getText().toString());
        if (!nationSelectDialog.isShowing()) {
            nationSelectDialog.show();
        }
    }
}
