/*
 * Builds the views for a StyledTagGroupAdapter: ordinary tags plus three special views (custom,
 * expand and collapse), each special view with its own type value and label, and icons on expand
 * and collapse. The special views are created once and cached on the controller. Every ordinary
 * and special view gets the controller's eventListener as presenter, so their taps reach the
 * controller. applyStyle runs on every request for a special view, so style changes on the
 * controller reach the cached views.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.adapter;

import android.content.Context;
import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagGroupAdapterBase;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagView;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.Presenter;

import java.util.List;

class OuterTagViewFactory extends TagGroupAdapterBase {

	final StyledTagGroupAdapter tagController;

	OuterTagViewFactory(StyledTagGroupAdapter adapter, Presenter presenter,
						List items) {

		super(presenter, items);
		this.tagController = adapter;
	}

	@Override
	protected View createView(Context context) {
		return createTagView(context);
	}

	@Override
	public View getCustomTagView() {
		// Caching makes repeated calls return the same instance, which
		// NestedTagGroupController.onTagClick relies on when it matches a clicked view by
		// identity.
		if (tagController.customView == null) {
			tagController.customView = new TagView(tagController.context);
			tagController.customView.setType(2);
			tagController.customView.setPresenter(tagController.eventListener);
		tagController.customView.setText("自定义");
		}
		tagController.applyStyle(tagController.customView);
		return tagController.customView;
	}

	@Override
	public View getExpandTagView() {
		if (tagController.expandView == null) {
			tagController.expandView = new TagView(tagController.context);
			tagController.expandView.setType(3);
			tagController.expandView.setPresenter(tagController.eventListener);
			tagController.expandView.setTagImage(R.drawable.ic_btn_more);
			tagController.expandView.setText("展开");
		}
		tagController.applyStyle(tagController.expandView);
		return tagController.expandView;
	}

	@Override
	public View getCollspTagView() {
		if (tagController.collspView == null) {
			tagController.collspView = new TagView(tagController.context);
			tagController.collspView.setType(4);
			tagController.collspView.setPresenter(tagController.eventListener);
			tagController.collspView.setTagImage(R.drawable.ic_btn_op_more);
			tagController.collspView.setText("收缩");
		}
		tagController.applyStyle(tagController.collspView);
		return tagController.collspView;
	}

	protected TagView createTagView(Context context) {

		// Each call makes a new view; style is applied before the presenter is attached.
		TagView tagView = new TagView(context);
		tagController.applyStyle(tagView);
		tagView.setPresenter(tagController.eventListener);
		return tagView;
	}

}
