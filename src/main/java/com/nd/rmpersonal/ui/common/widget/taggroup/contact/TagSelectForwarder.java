/*
 * Adapter for TagModel tags owned by a TagSelectorLayout's StickyTagAdapter that forwards each
 * normal-tag selection to the presenter of the enclosing TagSelectorLayout.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.contact;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.Presenter;

/**选择转发
 *
 */
class TagSelectForwarder extends StyledTagGroupAdapter<TagModel> {

    final TagSelectorLayout.StickyTagAdapter owner;

    TagSelectForwarder(TagSelectorLayout.StickyTagAdapter owner, ExpandableTagGroup tagGroup) {
        super(tagGroup);
        this.owner = owner;
    }
    @Override
    public void onNormalTagSelect(StatusItemModel<TagModel> tag, TagView tagView) {
        // The presenter is read through the owner at call time, so one set later still gets
        // selections; with none set, the selection is dropped.
        if (owner.tagSelectorLayout.presenter != null) {
            owner.tagSelectorLayout.presenter.onSelect(tag, tagView);
        }
    }
}
