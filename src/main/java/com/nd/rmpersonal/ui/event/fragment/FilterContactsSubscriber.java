/*
 * Applies a contact-filter result on the main thread by hiding the fragment's header view and
 * passing the matches to the presenter as filter data. Completion and errors are ignored, so a
 * failed filter leaves the previous list showing.
 */
package com.nd.rmpersonal.ui.event.fragment;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;

import java.util.List;

import rx.Subscriber;

class FilterContactsSubscriber extends Subscriber<List<StatusItemModel<BasicInfoModel>>> {
	final ContactFilterWatcher watcher;

	FilterContactsSubscriber(ContactFilterWatcher watcher) {
        this.watcher = watcher;
    }
	@Override
	public void onCompleted() {
    }

	@Override
	public void onError(Throwable e) {
    }

	@Override
	public void onNext(List<StatusItemModel<BasicInfoModel>> result) {
		this.watcher.fragment.headerView.hide();
		this.watcher.fragment.presenter.setFilterData(result);
    }
}
