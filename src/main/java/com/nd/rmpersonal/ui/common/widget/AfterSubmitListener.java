/*
 * Set on each input tag built by appendInputTag; when called, it shows the group's custom button
 * again if one exists.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.view.View;

class AfterSubmitListener implements TagView.AfterSubmitCallback {

    final CommonTagGroup tagGroup;

    AfterSubmitListener(CommonTagGroup tagGroup) {
        this.tagGroup = tagGroup;
    }

    @Override
    public void afterSubmit() {
        if (tagGroup.customTagView != null) {
            tagGroup.customTagView.setVisibility(View.VISIBLE);
        }
    }
}
