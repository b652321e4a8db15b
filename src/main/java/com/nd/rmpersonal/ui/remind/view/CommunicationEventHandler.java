/*
 * Handles communication events from GroupBlessItemView. Type 1 starts a phone call and type 2 an
 * SMS, both to the owner model's bless phone and using the view's context. Any other type does
 * nothing.
 */
package com.nd.rmpersonal.ui.remind.view;

import com.nd.rmpersonal.utils.TelephoneUtil;

/**
 * 通讯事件处理
 */
class CommunicationEventHandler implements GroupBlessItemView.CommunicationListener {

	final GroupBlessItemView owner;

	CommunicationEventHandler(GroupBlessItemView owner) {
		this.owner = owner;
	}
	@Override
	public void onCommunicationEvent(String number, int type, int position) {
		switch(type) {
		case 1://电话
			TelephoneUtil.telephoneCall(owner.getContext(), owner.model.getBlessPhone());
			break;
		case 2://短信
			TelephoneUtil.telephoneMessage(owner.getContext(), owner.model.getBlessPhone());
			break;
		default:
			break;
		}
	}
}
