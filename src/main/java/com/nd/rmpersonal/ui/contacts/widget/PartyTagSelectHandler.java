/*
 * Turns a tag tap in the party dialog into a single party choice. After the base adapter handles
 * the tap, it reads the tags now checked in the dialog's tag group. It reports the first of them,
 * or an empty string when none is checked, to the dialog's callback, and then closes the dialog.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagView;

import java.util.List;

class PartyTagSelectHandler extends com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter<TagModel> {

    final PartySelectDialog dialog;

    PartyTagSelectHandler(PartySelectDialog partySelectDialog, ExpandableTagGroup taggroup) {
        super(taggroup);
        this.dialog = partySelectDialog;
    }

    @Override
    public void onNormalTagSelect(StatusItemModel<TagModel> tag, TagView tagItem) {
        super.onNormalTagSelect(tag, tagItem);
        tag.getStatus();

        // With no callback set, nothing is reported but the dialog still closes; with several
        // checked tags, only the first is reported.
        if (dialog.mOnPartySelectedCallback != null) {
            List<String> tagList = dialog.tagGroupHelper.getCheckedTags();
            if (tagList == null || tagList.isEmpty()) {
                dialog.mOnPartySelectedCallback.onPartySelected("");
            } else {
                dialog.mOnPartySelectedCallback.onPartySelected(tagList.get(0));
            }
        }
        dialog.dismiss();
    }
}
