/*
 * Forwards a click on the view it is attached to into the dialog's onRightButtonClick, keeping
 * only that dialog.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.view.View;

class RightClickListener implements View.OnClickListener {

    final ConfirmDialog dialog;

    RightClickListener(ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.onRightButtonClick();
    }
}
