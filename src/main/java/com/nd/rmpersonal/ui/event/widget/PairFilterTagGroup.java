/*
 * Pair-valued counterpart of FilterTagGroup: a PairTagController for the search filter view that
 * keeps the base selection handling and then calls notifySelectChange.
 */
package com.nd.rmpersonal.ui.event.widget;

import android.util.Pair;

import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.PairTagController;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagView;

class PairFilterTagGroup extends PairTagController<Pair> {
    final EventSearchFilterView searchFilterView;

    PairFilterTagGroup(EventSearchFilterView searchFilterView, ExpandableTagGroup tagGroup) {
        super(tagGroup);
        this.searchFilterView = searchFilterView;
    }

    @Override
    public void onNormalTagSelect(StatusItemModel<Pair> tagModelStatusItemModel, TagView view) {
        // The superclass runs first, so the filter view sees the updated selection when it is
        // notified.
        super.onNormalTagSelect(tagModelStatusItemModel, view);
        this.searchFilterView.notifySelectChange();
    }
}
