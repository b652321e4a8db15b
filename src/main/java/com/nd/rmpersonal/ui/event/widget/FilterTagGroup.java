/*
 * Tag group adapter for TagModel tags in the search filter view; it keeps the base selection
 * handling and then tells the EventSearchFilterView that its selection changed.
 */
package com.nd.rmpersonal.ui.event.widget;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagView;

class FilterTagGroup extends StyledTagGroupAdapter<TagModel> {
    final EventSearchFilterView searchFilterView;

    FilterTagGroup(EventSearchFilterView searchFilterView, ExpandableTagGroup tagGroup) {
        super(tagGroup);
        this.searchFilterView = searchFilterView;
    }

    @Override
    public void onNormalTagSelect(StatusItemModel<TagModel> tagModelStatusItemModel, TagView view) {
        // The superclass call runs first, so the selection state is already updated when
        // notifySelectChange runs.
        super.onNormalTagSelect(tagModelStatusItemModel, view);
        this.searchFilterView.notifySelectChange();
    }
}
