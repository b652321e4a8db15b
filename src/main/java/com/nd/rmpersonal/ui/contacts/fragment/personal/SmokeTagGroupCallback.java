/*
 * Adapts the smoking tag group's events to CigarettesWineInfoFragment. Custom text is validated by
 * TagUtil.beforeSubmitCheck against the fragment's smokeTagController and tag service. Deletions
 * are recorded in the fragment before the adapter's default delete check runs. Accepted custom
 * text and selected normal tags both pass the tag name to updateSmokeTypeVisibility.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagView;
import com.nd.rmpersonal.utils.TagUtil;

class SmokeTagGroupCallback extends StyledTagGroupAdapter<TagModel> {

    final CigarettesWineInfoFragment fragment;

    SmokeTagGroupCallback(CigarettesWineInfoFragment fragment, ExpandableTagGroup expandableTagGroup) {
        super(expandableTagGroup);
        this.fragment = fragment;
    }

    @Override
    public boolean onCustomSubmitCheck(CharSequence submitText) {
        boolean result = TagUtil.beforeSubmitCheck(submitText.toString(), "是否抽烟", "", null, fragment.smokeTagController, fragment.getTagService());
        // Visibility changes only after a passing check, so rejected text leaves the smoke-type
        // section as it was.
        if (result) {
            fragment.updateSmokeTypeVisibility(submitText.toString());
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
        // Selecting an existing tag takes the same visibility path as an accepted custom tag,
        // using the tag's stored name.
        fragment.updateSmokeTypeVisibility(item.getItem().getTagName());
    }
}
