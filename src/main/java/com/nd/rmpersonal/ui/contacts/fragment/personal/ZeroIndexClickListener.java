/*
 * Click handler that applies gender value 0 to the fragment; OneIndexClickListener does the same
 * with 1.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.view.View;

/**
 * 单选通用监听
 *
 */
class ZeroIndexClickListener implements View.OnClickListener {
    private final BaiscInfoFragment fragment;

    ZeroIndexClickListener(BaiscInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.applyGender(0);
    }
}
