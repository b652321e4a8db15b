/*
 * Receives the loaded contacts on the main thread and binds them into the activity's presenter; a
 * failed load shows a retry toast instead.
 */
package com.nd.rmpersonal.ui.common;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.utils.ToastUtil;

import java.util.List;

import rx.Subscriber;

class ContactsSubscriber extends Subscriber<List<StatusItemModel<BasicInfoModel>>> {

    final ContactSelectorActivity activity;

    ContactsSubscriber(ContactSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        ToastUtil.toastCenter("加载联系人出错,请重新尝试");
    }

    @Override
    public void onNext(List<StatusItemModel<BasicInfoModel>> list) {
        activity.presenter.bindData(list);
    }
}
