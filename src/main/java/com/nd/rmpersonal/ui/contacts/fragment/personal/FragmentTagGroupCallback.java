/*
 * Tag group adapter for the contact tag group that opens the fragment's tag edit dialog on a click
 * on the group or on any tag.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.view.View;

import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagView;

/**
 * 联系人标签组回调
 */
class FragmentTagGroupCallback extends StyledTagGroupAdapter<ContactTagModel> {
    private final BaiscInfoFragment fragment;

    FragmentTagGroupCallback(BaiscInfoFragment fragment, ExpandableTagGroup tagGroup) {
        super(tagGroup);
        this.fragment = fragment;
    }

    @Override
    protected void onGroupClick(View view) {
        // The base group-click handling runs first, then the edit dialog opens.
        super.onGroupClick(view);

        //弹出编辑框
        fragment.showTagEditDialog();
    }

    /**
     * Unlike onGroupClick, this override skips the base implementation, so a tag click only opens
     * the editor.
     */
    @Override
    protected void onTagClick(StatusItemModel<ContactTagModel> item, TagView view) {
        //弹出编辑框
        fragment.showTagEditDialog();
    }
}
