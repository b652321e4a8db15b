/*
 * Long-click handler given to each tag; onTagLongClick starts delete mode and reports the event
 * consumed.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.view.View;

class TagLongClickListener implements View.OnLongClickListener {

    final CommonTagGroup tagGroup;

    TagLongClickListener(CommonTagGroup tagGroup) {
        this.tagGroup = tagGroup;
    }

    @Override
    public boolean onLongClick(View view) {
        return tagGroup.onTagLongClick(view);
    }
}
