/*
 * Clears the text in a TagView's edit field when the attached view is clicked; TagView attaches it
 * to its clear icon.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.contact;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final TagView tagView;

    ClearClickListener(TagView tagView) {
        this.tagView = tagView;
    }

    @Override
    public void onClick(View v) {
        tagView.editText.setText("");
    }
}
