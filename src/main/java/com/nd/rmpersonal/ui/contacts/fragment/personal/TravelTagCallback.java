/*
 * Tag-group adapter for the "旅游" category of HobbyInfoFragment. A selection runs the base handling
 * first and then tells the fragment. Custom entry and deletion update the fragment first and then
 * return the base adapter's verdict.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagView;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;

/**
 * 旅游标签回调
 */

class TravelTagCallback extends StyledTagGroupAdapter<TagModel> {
    final HobbyInfoFragment fragment;

    TravelTagCallback(HobbyInfoFragment fragment, ExpandableTagGroup tagGroup) {
        super(tagGroup);
        this.fragment = fragment;
    }

    @Override
    public void onNormalTagSelect(StatusItemModel<TagModel> tag, TagView tagView) {
        super.onNormalTagSelect(tag, tagView);
        fragment.onHobbyTagSelectChanged(tag);
    }

    @Override
    public boolean onCustomSubmitCheck(CharSequence tagMessage) {
        // The custom tag is added to the fragment under this category before the base check runs,
        // so it is added even if that check returns false.
        fragment.addCustomTag(tagMessage.toString(), "旅游");
        return super.onCustomSubmitCheck(tagMessage);
    }

    @Override
    public boolean onTagDeleteCheck(StatusItemModel<TagModel> tag) {
        // Only the tag's name is removed from the hobby tags, then the deletion is recorded; both
        // happen before the base adapter's verdict.
        fragment.removeHobbyTag(tag.getItem().getTagName());
        fragment.recordDeletedTag(tag);
        return super.onTagDeleteCheck(tag);
    }
}
