/*
 * Handles taps and long presses on contact rows in the search results screen. A tap opens the
 * contact detail screen for a model that has an id. A long press shows a delete confirmation
 * backed by SearchContactDeleteListener.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.text.TextUtils;
import android.view.View;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.contacts.activity.ContactsDetailActivity;
import com.nd.rmpersonal.ui.home.widget.ContactItemView;
import com.nd.rmpersonal.utils.CommonUtils;

class SearchResultContactPresenter extends ContactItemView.BasicInfoPresenter {
    final SearchResultActvity activity;

    SearchResultContactPresenter(SearchResultActvity activity) {
        this.activity = activity;
    }

    @Override
    protected void onItemClick(BasicInfoModel model, View view) {
        super.onItemClick(model, view);
        if (model != null && !TextUtils.isEmpty(model.getId())) {
            ContactsDetailActivity.launch(activity.context, model.getId());
        }
    }

    @Override
    protected boolean onItemLongClick(final BasicInfoModel model, View view) {
        // Any earlier dialog is dismissed if showing and released first, so only one stays
        // attached to the activity.
        if (activity.dialog != null) {
            if (activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
            activity.dialog = null;
        }
        activity.dialog = CommonUtils.createSimpleAlertDialog(activity.context, "删除联系人",
                new SearchContactDeleteListener(this, model));
        activity.dialog.show();
        // Returning true marks the long press as handled, so no tap follows it.
        return true;
    }
}
