/*
 * Connects an InputDialog's two buttons to a StyledTagGroupAdapter: the left button closes the
 * dialog and invalidates the tag list, and the right one checks the trimmed text.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.adapter;

import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.ui.common.widget.InputDialog;

/**
 * 监听Dialog的确认/取消事件，并对TagGroup做相应操作。
 */
class TagInputDialogListener implements ConfirmDialog.CommonDialogListener {
	final StyledTagGroupAdapter tagController;
	final InputDialog dialog;
	TagInputDialogListener(StyledTagGroupAdapter tagController, InputDialog dialog) {
		this.tagController = tagController;
		this.dialog = dialog;
	}

	@Override
	public void onLeftBtnClicked() {
		dialog.dismiss();
		// Invalidating the adapter makes the tag group rebuild its views after the dialog is
		// cancelled.
		tagController.tagAdapter.notifyDataSetInvalidated();
	}

	@Override
	public void onRightBtnClicked() {
		String tagName = dialog.getEditString().trim();
		// The dialog stays open when the check returns false so the name can be corrected; "  work
		// " is checked as "work".
		if (tagController.onCustomSubmitCheck(tagName)) {
			dialog.dismiss();
		}
	}
}
