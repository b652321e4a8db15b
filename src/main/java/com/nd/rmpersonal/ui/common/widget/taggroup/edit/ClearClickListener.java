/*
 * Click handler for the clear icon of an EditTagView; it empties the owner's input field by
 * setting its text to an empty string.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.edit;

import android.view.View;

class ClearClickListener implements View.OnClickListener {

    final EditTagView owner;

    ClearClickListener(EditTagView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.editText.setText("");
    }
}
