/*
 * Maps TagView presenter callbacks for contact tags onto ContactTagController. Select and delete
 * taps both go to handleTagSelect for the arm-then-remove behaviour, labels come from the
 * controller's getTagText, and edit-field events add or remove tags.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.adapter;

import android.view.View;

import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagView;

class ContactTagEventListener extends TagView.TagViewPresenter<ContactTagModel> {

	final ContactTagController controller;

	ContactTagEventListener(ContactTagController controller) {
		this.controller = controller;
	}

	@Override
	public void onSelect(StatusItemModel<ContactTagModel> item, TagView view) {
		controller.handleTagSelect(item, view);
	}

	@Override
	public String parseTagName(ContactTagModel model) {
		return controller.getTagText(model);
	}

	@Override
	public boolean onEditDeleteEvent(View view) {
		// A delete key on the edit field arms the last tag, and a second press removes it; with no
		// last tag it returns false without calling the superclass.
		TagView lastView = controller.getLastChildTag();

		if (lastView == null) {
			return false;
		}
		controller.handleTagSelect((StatusItemModel) controller.itemListener.getData(lastView), lastView);
		return super.onEditDeleteEvent(view);
	}

	@Override
	public boolean onEditSubmitEvent(View view) {
		// Reads the text from the controller's edit view rather than from the passed view, then
		// empties it, and always reports the event as handled.
		controller.submitTag(controller.editTagView.getEditTextStr());
		controller.clearEditText();
		return true;
	}

	@Override
	public void onDelete(StatusItemModel<ContactTagModel> item, TagView view) {

		controller.handleTagSelect(item, view);
	}
}
