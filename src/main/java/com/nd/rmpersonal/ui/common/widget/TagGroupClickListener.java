/*
 * Click handler on the group view itself; onTagGroupClick hides the keyboard, then ends delete
 * mode or submits input.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.view.View;

class TagGroupClickListener implements View.OnClickListener {

    final CommonTagGroup tagGroup;

    TagGroupClickListener(CommonTagGroup tagGroup) {
        this.tagGroup = tagGroup;
    }

    @Override
    public void onClick(View view) {
        tagGroup.onTagGroupClick(view);
    }
}
