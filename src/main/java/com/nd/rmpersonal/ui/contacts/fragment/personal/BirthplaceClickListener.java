/*
 * Click handler that opens the fragment's location dialog anchored to the clicked view, prefilled
 * with the current birthplace text.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.view.View;

/**
 * 地区选择
 *
 */
class BirthplaceClickListener implements View.OnClickListener {
    private final BaiscInfoFragment fragment;

    BirthplaceClickListener(BaiscInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getLocationSelectDialog().show(v, fragment.birthplaceView.getText().toString());
    }
}
