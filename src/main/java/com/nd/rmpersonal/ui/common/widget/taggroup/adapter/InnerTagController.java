/*
 * Controls the inner tag group of a NestedTagGroupController and forwards its events to the outer
 * controller's dataProvider, namely inner tag selection, custom tag submit checks and delete
 * checks. With no provider set, selections are ignored and both checks return false, so submits
 * and deletes are refused.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.adapter;

import android.view.View;

import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagView;

class InnerTagController extends StyledTagGroupAdapter {
	final NestedTagGroupController outerController;

	InnerTagController(NestedTagGroupController nestedTagGroupController, ExpandableTagGroup expandableTagGroup) {
		super(expandableTagGroup);
		this.outerController = nestedTagGroupController;
	}

	@Override
	public void onNormalTagSelect(StatusItemModel item, View view) {
		// Narrows the View to TagView and delegates; the cast throws for any view that is not a
		// TagView.
		onNormalTagSelect(item, (TagView) view);
	}

	public void onNormalTagSelect(StatusItemModel item, TagView view) {
		if (outerController.dataProvider != null) {
			outerController.dataProvider.onInnerTagSelect(item, view);
		}
	}

	@Override
	public boolean onCustomSubmitCheck(CharSequence text) {
		if (outerController.dataProvider != null) {
			return outerController.dataProvider.beforInnerSubmitCheck(outerController, text);
		}
		return false;
	}

	@Override
	public boolean onTagDeleteCheck(StatusItemModel item) {
		if (outerController.dataProvider != null) {
			return outerController.dataProvider.onTagRemoveCheck(item);
		}
		return false;
	}

}
