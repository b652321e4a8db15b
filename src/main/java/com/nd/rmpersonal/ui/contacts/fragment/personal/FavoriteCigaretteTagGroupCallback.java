/*
 * Checks custom tags typed into the favourite-cigarette group with TagUtil.beforeSubmitCheck,
 * against the fragment's smokeTypeTagController and tag service. It also records each deleted tag
 * in the fragment before deferring to the adapter's own delete check.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.utils.TagUtil;

class FavoriteCigaretteTagGroupCallback extends StyledTagGroupAdapter<TagModel> {

    final CigarettesWineInfoFragment fragment;

    FavoriteCigaretteTagGroupCallback(CigarettesWineInfoFragment fragment, ExpandableTagGroup expandableTagGroup) {
        super(expandableTagGroup);
        this.fragment = fragment;
    }

    @Override
    public boolean onCustomSubmitCheck(CharSequence submitText) {
        return TagUtil.beforeSubmitCheck(submitText.toString(), "喜欢的烟", "", null, fragment.smokeTypeTagController, fragment.getTagService()) ;
    }

    @Override
    public boolean onTagDeleteCheck(StatusItemModel<TagModel> item) {
        // The tag is recorded before super is asked, so it is queued even when the default check
        // returns false.
        fragment.recordDeletedTag(item);
        return super.onTagDeleteCheck(item);
    }
}
