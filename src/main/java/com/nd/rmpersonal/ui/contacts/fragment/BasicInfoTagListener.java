/*
 * Tag-group adapter for the basic-info fragment. Normal tag taps go straight to the base adapter,
 * and special tags switch the group between expanded and collapsed.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagView;

class BasicInfoTagListener extends StyledTagGroupAdapter<String> {
    final ContactDetailBasicInfoFragment fragment;

    /**
     * The tag group goes to the base adapter, which drives its views; the fragment reference is
     * only stored.
     */
    BasicInfoTagListener(ContactDetailBasicInfoFragment fragment, ExpandableTagGroup tagGroup) {
        super(tagGroup);
        this.fragment = fragment;
    }

    @Override
    public void onNormalTagSelect(StatusItemModel<String> statusItemModel, TagView tagView) {
        // Adds nothing to the inherited selection handling; it exists only as an override point.
        super.onNormalTagSelect(statusItemModel,tagView);
    }

    protected void onSpecialTagSelect(StatusItemModel<String> statusItemModel, TagView tagView) {
        // Matched by identity against the adapter's own tag views; any other special tag is ignored.
        if (tagView == tagAdapter.getExpandTagView())
            expandTagGroup();
        else if (tagView == tagAdapter.getCollspTagView())
            collspTagGroup();
    }
}
