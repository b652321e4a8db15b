/*
 * Builds the views for a contact tag group. Ordinary tags are new TagViews styled through the
 * controller's applyStyle, and the expand and collapse views are unstyled TagViews created once
 * and cached here. The custom slot is the shared EditTagView, created on first request and stored
 * on the controller so the controller can read and clear its text. Keyboard events from that edit
 * view go to an EditTagEventHandler bound to this factory.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.adapter;

import android.content.Context;
import android.view.View;

import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagGroupAdapterBase;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagView;
import com.nd.rmpersonal.ui.common.widget.taggroup.edit.EditTagView;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.Presenter;

import java.util.List;

class ContactTagViewFactory extends TagGroupAdapterBase {

	final ContactTagController controller;

	ContactTagViewFactory(ContactTagController controller, Presenter presenter,
						  List items) {

		super(presenter, items);
		this.controller = controller;
	}

	@Override
	protected View createView(Context context) {
		return createTagView(context);
	}

private TagView collspTagView;

@Override
	public View getCollspTagView() {
		if (collspTagView == null) {
			collspTagView = new TagView(controller.context);
		}
		return collspTagView;
	}

private TagView expandTagView;
@Override
	public View getExpandTagView() {
		if (expandTagView == null) {
			expandTagView = new TagView(controller.context);
		}
		return expandTagView;
	}

	@Override
	public View getCustomTagView() {

		if (controller.editTagView == null) {
			controller.editTagView = new EditTagView(controller.context);
			controller.editTagView.getEditText().setFocusable(true);
			controller.editTagView.getEditText().setFocusableInTouchMode(true);
			controller.editTagView.setEditTagEventListener(new EditTagEventHandler(this));

		}
		// Focus is requested on every call, not only when the view is first built, so the input
		// takes focus each time the group asks for its custom view.
		controller.editTagView.requestFocus();
		return controller.editTagView;
	}

	protected TagView createTagView(Context context) {

		TagView tagView = new TagView(context);
		controller.applyStyle(tagView);
		return tagView;
	}

}
