/*
 * Click handler that closes the given HomeMenuPopup by calling dismiss on it whenever its view is
 * tapped.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final HomeMenuPopup popup;

    CloseClickListener(HomeMenuPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
