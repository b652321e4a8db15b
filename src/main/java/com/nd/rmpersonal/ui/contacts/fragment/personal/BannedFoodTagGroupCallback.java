/*
 * Adapts one DietInfoFragment tag group. Typed custom tags are validated by
 * TagUtil.beforeSubmitCheck against the bannedFoodGroup title, bannedFoodSelectedTags and
 * bannedFoodController. Each delete is recorded on the fragment before the base adapter rules on
 * it.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.utils.TagUtil;

class BannedFoodTagGroupCallback extends StyledTagGroupAdapter<TagModel> {
    final DietInfoFragment fragment;
    BannedFoodTagGroupCallback(DietInfoFragment fragment,ExpandableTagGroup tagGroup) {
        super(tagGroup);
        this.fragment = fragment;
    }

    @Override
    public boolean onCustomSubmitCheck(CharSequence tagMessage) {
        // The verdict comes wholly from TagUtil; the base adapter's own submit check is not called
        // here.
        return TagUtil.beforeSubmitCheck(tagMessage.toString(), fragment.bannedFoodGroup.getTagGroupTitle(), "", fragment.bannedFoodSelectedTags, fragment.bannedFoodController, fragment.getTagService());
    }

    @Override
    public boolean onTagDeleteCheck(StatusItemModel<TagModel> tag) {
        // Recording happens first, so the tag is recorded even if the base check then refuses the
        // delete.
        fragment.recordDeletedTag(tag);
        return super.onTagDeleteCheck(tag);
    }
}
