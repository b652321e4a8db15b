/*
 * Handles the two buttons of the contact-editing confirm dialog in the reception fragment. The
 * left button only closes it. The right button validates the entered name and phone, creates a
 * contact, records it in the event session and the fragment's selected list, refreshes the views
 * and posts a contacts-changed event.
 */
package com.nd.rmpersonal.ui.event.fragment;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.ui.event.EventSession;
import com.nd.rmpersonal.ui.event.alarm.ContactOperations;
import com.nd.rmpersonal.utils.AnalyticsUtil;
import com.nd.rmpersonal.utils.ToastUtil;

import java.util.ArrayList;

class ContactEditDialogListener implements ConfirmDialog.CommonDialogListener {
	final EventReceptionFragment fragment;

	ContactEditDialogListener(EventReceptionFragment fragment) {
        this.fragment = fragment;
    }
	@Override
	public void onLeftBtnClicked() {
		this.fragment.contactDialog.dismiss();
    }

	@Override
	public void onRightBtnClicked() {
		String name = this.fragment.contactDialog.getName();
		String phone = this.fragment.contactDialog.getPhone();
		ArrayList<String> cards = this.fragment.contactDialog.getCards();
		// A name is required. The phone may be empty, but a non-empty phone must pass Android's
		// global phone number check: "13800138000" passes, while "abc" falls to the error toast
		// and the dialog stays open.
		if (TextUtils.isEmpty(name)) {
			ToastUtil.toastCenter("联系人名字为不能为空");
        } else if (TextUtils.isEmpty(phone) || PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
			BasicInfoModel info = ContactOperations.createContact(name, phone, cards);
			EventSession.add2NewContact(info);
			// The contact is added to the selected list before the horizontal view is notified, so
			// the strip shows it. loadContacts then reloads the full list.
			this.fragment.contacts.add(info);
			this.fragment.horizontalContactsView.notifyDataSetChanged();
			this.fragment.contactDialog.dismiss();
			this.fragment.loadContacts();
			EventBus2.postEvent("CONTACTS_STATE_CHANGED");
			AnalyticsUtil.onEventValue("contact_create_success", null, 1);
        } else {
			ToastUtil.toastCenter("请输入正确的电话号码");
        }
    }
}
