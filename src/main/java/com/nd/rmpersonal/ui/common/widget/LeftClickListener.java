/*
 * Forwards a click on the view it is attached to into the dialog's onLeftButtonClick, keeping only
 * that dialog.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.view.View;

class LeftClickListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    LeftClickListener(ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.onLeftButtonClick();
    }
}
