/*
 * Forwards clicks on the tag group itself to the adapter's onGroupClick, which by default leaves
 * delete mode.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.adapter;

import android.view.View;

class TagGroupClickListener implements View.OnClickListener {
    final AbstractTagGroupAdapter tagGroup;

    TagGroupClickListener(AbstractTagGroupAdapter tagGroup) {
        this.tagGroup = tagGroup;
    }

    @Override
    public void onClick(View v) {
        tagGroup.onGroupClick(v);
    }
}
