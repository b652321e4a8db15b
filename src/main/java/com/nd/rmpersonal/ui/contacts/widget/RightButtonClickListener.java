/*
 * Forwards clicks on the dialog's default right button to its onRightButtonClick, which notifies
 * the listener and then dismisses the dialog.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.view.View;

class RightButtonClickListener implements View.OnClickListener{

    final CommonDialog dialog;

    RightButtonClickListener(CommonDialog commonDialog) {

        this.dialog = commonDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onRightButtonClick();
    }
}
