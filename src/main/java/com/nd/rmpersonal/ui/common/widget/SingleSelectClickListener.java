/*
 * Single-selection click handler that unchecks every child, toggles the clicked tag and notifies
 * the common callback.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.view.View;

class SingleSelectClickListener implements TagView.SingleClickListener {

    final CommonTagGroup tagGroup;

    SingleSelectClickListener(CommonTagGroup tagGroup) {
        this.tagGroup = tagGroup;
    }

    @Override
    public void onClick(View view) {
        // Because every child was just unchecked, the toggle below always leaves the clicked tag
        // checked.
        tagGroup.unCheckedAll();
        ((TagView) view).setChecked(!((TagView) view).isChecked());
        if (tagGroup.commonTagClickListener != null) {
            tagGroup.commonTagClickListener.onClick(view);
        }
    }
}
