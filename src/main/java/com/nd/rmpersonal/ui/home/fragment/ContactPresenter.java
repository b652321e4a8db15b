/*
 * Contact-list presenter for the home tab. It adds an unread dot to each item and opens a delete
 * confirmation on long click. When an item is clicked, it clears the unread state before handing
 * the click to the base presenter.
 */
package com.nd.rmpersonal.ui.home.fragment;

import android.view.View;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.event.widget.ContactsSelectorLayout;
import com.nd.rmpersonal.ui.home.widget.ContactItemView;
import com.nd.rmpersonal.utils.CommonUtils;

class ContactPresenter extends ContactsSelectorLayout.Presenter {

	final HomeContactListFragment fragment;
	ContactPresenter(HomeContactListFragment fragment, ContactsSelectorLayout selectorLayout) {
		super(selectorLayout);
		this.fragment = fragment;
	}

	@Override
	public void addtionBindItemData(ContactItemView contactItemView, StatusItemModel<BasicInfoModel> itemModel) {
		super.addtionBindItemData(contactItemView, itemModel);
		// A data state of 1 marks the item as unread and shows the dot; any other value hides it.
		if (itemModel.getItem().getDataState() == 1) {
			contactItemView.showDotView();
		} else {
			contactItemView.hideDotView();
		}
	}

	@Override
	protected boolean onItemLongClick(StatusItemModel<BasicInfoModel> model, View view) {
		// Any earlier dialog is dismissed and dropped, so the fragment holds at most one delete
		// dialog.
		if (null != fragment.deleteDialog) {
			if (fragment.deleteDialog.isShowing()) {
				fragment.deleteDialog.dismiss();
			}
			this.fragment.deleteDialog = null;
		}
		fragment.deleteDialog = CommonUtils.createSimpleAlertDialog(fragment.getActivity(), "删除联系人", new DeleteContactClickListener(this, model));
		fragment.deleteDialog.show();
		return true;
	}

	@Override
	protected void onItemClick(StatusItemModel<BasicInfoModel> model, View view) {
		if (null != model) {
			// Clears the unread flag both in storage and on the item in memory. It then posts
			// event_contact_dot and redraws, so the dot disappears at once.
			if (model.getItem().getDataState() == 1) {
				// 将未读标示设为0
				fragment.getContactService().updateContactDataState(model.getItem().getId(), 0);
				model.getItem().setDataState(0);
				EventBus2.postEvent("event_contact_dot");
				fragment.presenter.notifyAdapterDataChanged();
			}
		}
		super.onItemClick(model, view);
	}
}
