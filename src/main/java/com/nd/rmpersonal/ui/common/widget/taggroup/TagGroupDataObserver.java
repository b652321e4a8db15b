/*
 * When the adapter wrapped by the tag group reports a change, rebuilds all children through
 * setAdapter if the item count no longer matches the child count, and otherwise refreshes the
 * existing child views in place.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup;

import android.database.DataSetObserver;

/**
 * 动态布局，数据发生变化的观察者
 */
class TagGroupDataObserver extends DataSetObserver {
    final ExpandableTagGroup tagGroup;

    TagGroupDataObserver(ExpandableTagGroup tagGroup) {
        this.tagGroup = tagGroup;
    }

    @Override
    public void onChanged() {
        if (tagGroup.wrappedAdapter.getCount() != tagGroup.getChildCount()) {
            tagGroup.setAdapter(tagGroup.wrappedAdapter.adapter);
        } else {
            tagGroup.refreshViews();
        }
    }
}
