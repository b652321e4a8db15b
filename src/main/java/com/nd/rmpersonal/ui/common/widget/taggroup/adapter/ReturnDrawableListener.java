/*
 * Closes the open outer tag when the inner ArrowTagGroup's return drawable is clicked. It sends
 * selectedTag back through onOuterTagSelect with a null view, which toggles the tag collapsed and
 * removes the inner group.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.adapter;

import android.view.View;

import com.nd.rmpersonal.ui.common.widget.taggroup.ArrowTagGroup;

class ReturnDrawableListener implements ArrowTagGroup.ReturnDrawableCallBack {

	final NestedTagGroupController controller;

	ReturnDrawableListener(NestedTagGroupController controller) {
		this.controller = controller;
	}

	@Override
	public void onReturnDrawableClick(View view) {
		// With no outer tag expanded, the click does nothing.
		if (controller.selectedTag != null) {
			controller.onOuterTagSelect(controller.selectedTag, null);
		}
	}


}
