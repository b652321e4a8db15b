/*
 * Tag group adapter over String items. It hands each normal-tag selection, with the tapped
 * TagView, to the owning NationSelectLayout's onSelect and adds no handling of its own beyond
 * StyledTagGroupAdapter.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.contact;

import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.Presenter;

/**需要转发点击事件
 *
 */
class NormalTagSelectForwarder extends StyledTagGroupAdapter<String> {

    final NationSelectLayout layout;
    NormalTagSelectForwarder(NationSelectLayout layout, ExpandableTagGroup tagGroup) {
        super(tagGroup);
        this.layout = layout;
    }

    @Override
    public void onNormalTagSelect(StatusItemModel<String> tag, TagView tagView) {
        layout.onSelect(tag, tagView);
    }
}
