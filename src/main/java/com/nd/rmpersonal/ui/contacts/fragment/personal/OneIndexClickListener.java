/*
 * Click handler that applies gender value 1 to the fragment; ZeroIndexClickListener does the same
 * with 0.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.view.View;

/**
 * 单选通用监听
 *
 */
class OneIndexClickListener implements View.OnClickListener {
    private final BaiscInfoFragment fragment;

    OneIndexClickListener(BaiscInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.applyGender(1);
    }
}
