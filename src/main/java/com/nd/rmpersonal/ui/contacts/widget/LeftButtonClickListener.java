/*
 * Forwards clicks on the dialog's default left button to its onLeftButtonClick, which notifies the
 * listener and dismisses the dialog.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.view.View;

class LeftButtonClickListener implements View.OnClickListener{

    final CommonDialog dialog;

    LeftButtonClickListener(CommonDialog commonDialog) {
        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onLeftButtonClick();
    }
}
