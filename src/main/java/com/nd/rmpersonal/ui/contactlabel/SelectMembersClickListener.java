/*
 * Opens the contact selector when the member list's footer row is clicked, passing along the
 * label's current members. The selection comes back to ContactLabelDetailActivity.onActivityResult
 * under REQUEST_CODE_SELECT_MEMBER.
 */
package com.nd.rmpersonal.ui.contactlabel;

import android.app.Activity;
import android.view.View;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.ContactSelectorActivity;

import java.util.ArrayList;

class SelectMembersClickListener implements View.OnClickListener {
    final ContactLabelDetailActivity activity;

    SelectMembersClickListener(ContactLabelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The context is cast to Activity, which this requires it to be. The members are copied
        // into a new ArrayList so the selector gets its own list rather than the adapter's.
        ContactSelectorActivity.launch((Activity)activity.context, ContactLabelDetailActivity.REQUEST_CODE_SELECT_MEMBER,
                new ArrayList<BasicInfoModel>(activity.getMembers()));
    }
}
