/*
 * Receives the full contact list loaded for the reception fragment and hands it to the fragment's
 * presenter for display. It then starts loading recent contacts from the same list. Errors show a
 * centered toast and are logged.
 */
package com.nd.rmpersonal.ui.event.fragment;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.rmpersonal.utils.Logger;

import java.util.List;

import rx.Subscriber;

class AllContactsSubscriber extends Subscriber<List<StatusItemModel<BasicInfoModel>>> {
	final EventReceptionFragment fragment;

	AllContactsSubscriber(EventReceptionFragment fragment) {
        this.fragment = fragment;
    }
	@Override 
    public void onCompleted() {
		Logger.i("查询完成");
    }

	@Override 
    public void onError(Throwable e) {
		ToastUtil.toastCenter("查询联系人出现异常");
		Logger.e("查询出错:" + e.getMessage());
    }

	@Override 
    public void onNext(List<StatusItemModel<BasicInfoModel>> models) {
		Logger.e("查询所有联系人结果:" + models);
        // A null result is skipped entirely, so neither the presenter binding nor the
        // recent-contacts load runs.
        if (models != null) {
			if (this.fragment.presenter != null) {
				this.fragment.presenter.bindData(models);
            }
			this.fragment.asyncLoadRecentContacts(models);
        }
    }
}
