/*
 * Click handler that opens the fragment's location dialog anchored to the clicked view, prefilled
 * with the current residence text.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.view.View;

/**
 * 地区选择
 *
 */
class ResidenceClickListener implements View.OnClickListener {
    private final BaiscInfoFragment fragment;

    ResidenceClickListener(BaiscInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getLocationSelectDialog().show(v, fragment.lifeAddressView.getText().toString());
    }
}
