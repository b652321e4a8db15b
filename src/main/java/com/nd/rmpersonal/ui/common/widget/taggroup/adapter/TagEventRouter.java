/*
 * Routes TagView presenter callbacks to a StyledTagGroupAdapter, adding delete-mode handling
 * around taps and long clicks.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.adapter;

import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagView;

class TagEventRouter extends TagView.TagViewPresenter {

	final StyledTagGroupAdapter tagController;

	TagEventRouter(StyledTagGroupAdapter tagController) {
		this.tagController = tagController;
	}



	@Override
	public void onSelect(StatusItemModel item, TagView view) {
		// While delete mode is on, a tap only leaves delete mode and does not select the tag; the
		// following tap selects it.
		if (tagController.isDeleteState()) {
			tagController.stopDeleteState();
		} else {
			tagController.onTagClick(item, view);
		}
	}

	@Override
	public void onDelete(StatusItemModel item, TagView view) {
		tagController.onTagDelete(item, view);
	}

	@Override
	public boolean onLongClick(StatusItemModel item, TagView view) {
		// A long click toggles delete mode only when long-click delete is enabled, and it is
		// always reported as consumed.
		if (tagController.isLongClickDelete()) {
			tagController.toggleDeleteState();
		}
		return true;
	}

	@Override
	public String parseTagName(Object model) {
		return tagController.getTagText(model);
	}
}
