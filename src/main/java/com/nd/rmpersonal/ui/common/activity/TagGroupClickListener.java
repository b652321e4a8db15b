/*
 * Forwards clicks on the activity's container view to the top-level category group's
 * onTagGroupClick.
 */
package com.nd.rmpersonal.ui.common.activity;

import android.view.View;

class TagGroupClickListener implements View.OnClickListener {
    final BaseMultiOptionsActivity activity;

    TagGroupClickListener(BaseMultiOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tagGroup.onTagGroupClick(v);
    }
}
