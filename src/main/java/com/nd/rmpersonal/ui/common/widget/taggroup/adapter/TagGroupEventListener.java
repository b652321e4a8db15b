/*
 * Routes EventTagItemView events to a DefaultTagGroupAdapter: a click, a delete click and a long
 * click each map to one adapter call.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.adapter;

import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.event.EventTagItemView;

class TagGroupEventListener extends EventTagItemView.EventTagItemAdapter {
    final DefaultTagGroupAdapter adapter;

    TagGroupEventListener(DefaultTagGroupAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected void onItemClick(StatusItemModel model, EventTagItemView v) {
        // While delete mode is on, a click only leaves delete mode and selects nothing.
        if ((adapter.isDeleteState())) {
            adapter.stopDeleteState();
        } else {
            // The model is read again from the view with getData instead of using the argument.
            adapter.onTagClick((StatusItemModel) getData(v), v);
        }

    }

    @Override
    protected void onDeleteClick(StatusItemModel model, EventTagItemView v) {
        adapter.onTagDelete(model, v);
    }

    @Override
    protected boolean onItemLongClick(StatusItemModel model, EventTagItemView v) {
        if (adapter.isLongClickDelete()) {
            adapter.toggleDeleteState();
        }
        // Reports the long click as handled even when long-click delete is off.
        return true;
    }

    @Override
    public String getGroupTitle() {
        return adapter.getTagGroupTitle();
    }
}
