/*
 * Handles taps and long presses on the detail screen's member rows. A tap opens the member's
 * contact detail screen. A long press shows a delete confirmation for that member.
 */
package com.nd.rmpersonal.ui.contactlabel;

import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.contacts.activity.ContactsDetailActivity;
import com.nd.rmpersonal.ui.home.widget.ContactItemView;
import com.nd.rmpersonal.utils.CommonUtils;

class MemberItemClickListener extends ContactItemView.BasicInfoPresenter {
    final ContactLabelDetailActivity activity;

    MemberItemClickListener(ContactLabelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onItemClick(BasicInfoModel item, View view) {
        // Runs the base class behaviour first, then opens the contact detail only for a non-null
        // item.
        super.onItemClick(item, view);
        if (item != null) {
            ContactsDetailActivity.launch(activity.context, item.getId());
        }
    }

    @Override
    protected boolean onItemLongClick(final BasicInfoModel model, final View view) {
        // Dismisses and drops any earlier member delete dialog so only one is open at a time.
        if (activity.memberDeleteDialog != null) {
            if (activity.memberDeleteDialog.isShowing()) {
                activity.memberDeleteDialog.dismiss();
            }
            activity.memberDeleteDialog = null;
        }

        activity.memberDeleteDialog = CommonUtils.createSimpleAlertDialog(activity.context, activity.getString(R.string.label_delete_member),
                new DeleteMemberDialogListener(this, model));
        activity.memberDeleteDialog.show();
        // Returning true marks the long press as handled.
        return true;
    }
}
