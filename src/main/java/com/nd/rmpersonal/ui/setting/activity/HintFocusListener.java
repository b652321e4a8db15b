/*
 * Focus handler for the authentication input: gaining focus makes the prompt view INVISIBLE, which
 * keeps its layout space, and losing focus leaves it unchanged.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.view.View;

class HintFocusListener implements View.OnFocusChangeListener {
    final AuthenticateActivity activity;

    HintFocusListener(AuthenticateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.promptView.setVisibility(View.INVISIBLE);
        }
    }
}
