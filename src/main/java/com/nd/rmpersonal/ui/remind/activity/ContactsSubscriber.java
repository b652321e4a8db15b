/*
 * Receives the contact list loaded for the blessing contact picker and hands it to the presenter;
 * completion and errors are only logged.
 */
package com.nd.rmpersonal.ui.remind.activity;

import android.view.View;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.utils.Logger;

import java.util.List;

import rx.Subscriber;

class ContactsSubscriber extends Subscriber<List<StatusItemModel<BasicInfoModel>>> {
    final SelectBlessingContactActivity activity;

    ContactsSubscriber(SelectBlessingContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
        Logger.i("oncompleted");
    }

    @Override
    public void onError(Throwable e) {
        Logger.i("onError:" + e.getMessage());
    }

    @Override
    public void onNext(List<StatusItemModel<BasicInfoModel>> list) {
        // The list goes to the presenter before the empty check, so a null or empty list is still
        // bound.
        activity.presenter.bindData(list);
        // With no contacts the select-all control is hidden.
        if (null == list || list.isEmpty()) {
            activity.selectAllView.setVisibility(View.GONE);
        }
    }
}
