/*
 * Adapts the drinking tag group's events to CigarettesWineInfoFragment. Custom text is validated
 * by TagUtil.beforeSubmitCheck against the fragment's drinkTagController and tag service.
 * Deletions are recorded in the fragment before the adapter's default delete check runs. Accepted
 * custom text and selected normal tags both pass the tag name to updateWineTypeVisibility.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagView;
import com.nd.rmpersonal.utils.TagUtil;

class DrinkTagGroupCallback extends StyledTagGroupAdapter<TagModel> {

    final CigarettesWineInfoFragment fragment;

    DrinkTagGroupCallback(CigarettesWineInfoFragment fragment, ExpandableTagGroup expandableTagGroup) {
        super(expandableTagGroup);
        this.fragment = fragment;
    }

    @Override
    public boolean onCustomSubmitCheck(CharSequence submitText) {
        boolean result = TagUtil.beforeSubmitCheck(submitText.toString(), "是否喝酒", "", null, fragment.drinkTagController, fragment.getTagService());
        // Visibility is updated only after the check passes, so rejected text leaves the wine-type
        // section unchanged.
        if (result) {
            fragment.updateWineTypeVisibility(submitText.toString());
        }
        return result;
    }

    @Override
    public boolean onTagDeleteCheck(StatusItemModel<TagModel> item) {
        fragment.recordDeletedTag(item);
        return super.onTagDeleteCheck(item);
    }

    @Override
    public void onNormalTagSelect(StatusItemModel<TagModel> item, TagView tagView) {
        fragment.updateWineTypeVisibility(item.getItem().getTagName());
    }
}
