/*
 * Dialog button handler that deletes one contact. It removes the record through the contact DAO,
 * drops the row from the fragment's presenter, then posts two bus events so other screens can
 * refresh.
 */
package com.nd.rmpersonal.ui.home.fragment;

import android.content.DialogInterface;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;

class DeleteContactClickListener implements DialogInterface.OnClickListener {
	final ContactPresenter presenter;
	final StatusItemModel model;

	DeleteContactClickListener(ContactPresenter presenter, StatusItemModel model) {
		this.presenter = presenter;
		this.model = model;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {

		// The button index i is not checked, so any click routed to this listener deletes.
		presenter.fragment.getContactService().deleteBasicInfoModel((BasicInfoModel) model.getItem());
		// 更新Adapter
		presenter.fragment.presenter.removeItem(model);
		EventBus2.postEvent("event_basic_info_update");
		EventBus2.postEvent("EVENT_DATABASE_DATA_CHANGED");
	}
}
