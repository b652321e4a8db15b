/*
 * Click handler that shows the fragment's importance action sheet, whichever view was clicked.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.view.View;

/**
 * 重要程度点击监听
 *
 */
class ImportanceClickListener implements View.OnClickListener {
    private final BaiscInfoFragment fragment;

    ImportanceClickListener(BaiscInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showImportanceActionSheet();
    }
}
