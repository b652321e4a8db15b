/*
 * Click handler that empties the text field of the ClearableEditTextLine it was built for.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final ClearableEditTextLine line;

    ClearTextClickListener(ClearableEditTextLine line) {
        this.line = line;
    }

    @Override
    public void onClick(View v) {
        line.editText.setText("");
    }
}
