/*
 * Receives the recent-contacts load on the main thread and binds each emitted list to the
 * fragment's presenter. On completion or on error it stops the pull-to-refresh indicator, and only
 * a successful completion posts event_contact_dot.
 */
package com.nd.rmpersonal.ui.home.fragment;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.utils.Logger;

import java.util.List;

import rx.Subscriber;

class ContactLoadSubscriber extends Subscriber<List<StatusItemModel<BasicInfoModel>>> {

	final HomeContactListFragment fragment;

	ContactLoadSubscriber(HomeContactListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleted() {
		Logger.i("oncompleted");
		fragment.loadFinish();
		EventBus2.postEvent("event_contact_dot");
	}

	@Override
	public void onError(Throwable e) {
		// Errors are only logged; bindData is not called, so the list keeps what it already
		// showed.
		fragment.loadFinish();
		Logger.i("onError:" + e.getMessage());
	}

	@Override
	public void onNext(List<StatusItemModel<BasicInfoModel>> contacts) {
		fragment.presenter.bindData(contacts);
	}
}
