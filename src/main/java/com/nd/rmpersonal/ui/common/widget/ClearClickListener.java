/*
 * Empties the dialog's input field when the delete icon it is attached to is tapped, by setting
 * empty text.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.view.View;

class ClearClickListener implements View.OnClickListener {

    final InputDialog dialog;

    ClearClickListener(InputDialog inputDialog) {
        this.dialog = inputDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.inputField.setText("");
    }
}
