/*
 * Receives the recent-contacts list, loads it into the fragment's header view, and then refreshes
 * the default selection display. Completion and errors are only logged, so a failed query leaves
 * the header as it was.
 */
package com.nd.rmpersonal.ui.event.fragment;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.utils.Logger;

import java.util.List;

import rx.Subscriber;

class RecentContactsSubscriber extends Subscriber<List<StatusItemModel<BasicInfoModel>>> {
	final EventReceptionFragment fragment;

	RecentContactsSubscriber(EventReceptionFragment fragment) {
        this.fragment = fragment;
    }
	@Override 
    public void onCompleted() {
		Logger.i("查询最近联系人完成");
    }

	@Override 
    public void onError(Throwable e) {
		Logger.i("查询最近联系人异常");
		Logger.e("查询出错:" + e.getMessage());
    }

	@Override 
    public void onNext(List<StatusItemModel<BasicInfoModel>> recentcontacts) {
		Logger.e("查询最近联系人结果:" + recentcontacts);
		this.fragment.headerView.loadContacts(recentcontacts);
		this.fragment.refreshSelectedDefault();
    }
}
