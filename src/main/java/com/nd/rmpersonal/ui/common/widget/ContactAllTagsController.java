/*
 * Adapter for the dialog's all-tags group that mirrors selection into the selected group.
 * Selecting a tag appends its model there; deselecting removes the selected tag found by the same
 * name.
 */
package com.nd.rmpersonal.ui.common.widget;

import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagView;

class ContactAllTagsController extends StyledTagGroupAdapter<ContactTagModel> {

    final ContactTagSelectDialog contactDialog;

    ContactAllTagsController(ContactTagSelectDialog contactDialog, ExpandableTagGroup allTagGroup) {
        super(allTagGroup);
        this.contactDialog = contactDialog;
    }

    @Override
    public void onNormalTagSelect(StatusItemModel<ContactTagModel> tagItem, TagView tagView) {
        // The status is read below only after the superclass has handled the selection.
        super.onNormalTagSelect(tagItem, tagView);
        if (tagItem.getStatus().isSelect()) {
            contactDialog.selectedTagController.appendTag(tagItem.getItem(), false);
        } else {
            contactDialog.selectedTagController.removeTag(contactDialog.selectedTagController.findTag(tagItem.getItem().getTagName()));
        }
    }
}
