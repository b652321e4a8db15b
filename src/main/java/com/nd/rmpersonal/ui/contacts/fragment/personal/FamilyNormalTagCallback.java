/*
 * Adapter for a string tag group in FamilyInfoFragment that passes each normal tag selection to
 * the fragment's onSelect.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagView;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;

class FamilyNormalTagCallback extends StyledTagGroupAdapter<String> {
    final FamilyInfoFragment fragment;

    FamilyNormalTagCallback(FamilyInfoFragment fragment, ExpandableTagGroup tagGroup) {
        super(tagGroup);
        this.fragment = fragment;
    }

    @Override
    public void onNormalTagSelect(StatusItemModel<String> tag, TagView tagView) {
        // super is not called, so the base adapter's default selection handling is skipped and
        // onSelect receives both the tag and its view.
        fragment.onSelect(tag, tagView);
    }
}
