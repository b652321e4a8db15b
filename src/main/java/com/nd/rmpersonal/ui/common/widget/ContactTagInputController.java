/*
 * Controller for the dialog's selected-tags group that keeps the all-tags group in step. A typed
 * name that already exists in the full list reuses that model and checks it there. Removing a
 * selected tag unchecks the entry with the same name.
 */
package com.nd.rmpersonal.ui.common.widget;

import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.ContactTagController;

class ContactTagInputController extends ContactTagController {

    final ContactTagSelectDialog contactDialog;

    ContactTagInputController(ContactTagSelectDialog contactDialog, ExpandableTagGroup selectedTagGroup) {
        super(selectedTagGroup);
        this.contactDialog = contactDialog;
    }

    @Override
    protected ContactTagModel createTag(String name) {
        ContactTagModel item;
        //从全部标签中查找
        StatusItemModel<ContactTagModel> tagItem = contactDialog.allTagController.findTag(name);
        if (tagItem != null) {
            //设置全部标签选中状态
            contactDialog.allTagController.setCheck(name, true);
            item = tagItem.getItem();
        } else {
            item = super.createTag(name);
        }
        return item;
    }

    @Override
    protected void removeTagFromAdapter(StatusItemModel<ContactTagModel> tag) {
        super.removeTagFromAdapter(tag);
        contactDialog.allTagController.setCheck(tag.getItem().getTagName(), false);
    }

}
