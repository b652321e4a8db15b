/*
 * Default custom-click handler of a tag group: every click it receives asks the group to append
 * one editable input tag.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.view.View;

class AppendInputTagListener implements CommonTagGroup.OnCustomClickListener {

    final CommonTagGroup tagGroup;

    AppendInputTagListener(CommonTagGroup tagGroup) {
        this.tagGroup = tagGroup;
    }

    @Override
    public void onClick(View view) {
        tagGroup.appendInputTag();
    }
}
