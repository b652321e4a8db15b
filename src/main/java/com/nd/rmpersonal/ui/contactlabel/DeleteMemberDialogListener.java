/*
 * Removes one member from the label after the user confirms the long-press dialog, then redraws
 * the member list.
 */
package com.nd.rmpersonal.ui.contactlabel;

import android.content.DialogInterface;

import com.nd.rmpersonal.dao.model.BasicInfoModel;

class DeleteMemberDialogListener implements DialogInterface.OnClickListener {
    final MemberItemClickListener memberItemListener;
    final BasicInfoModel model;

    DeleteMemberDialogListener(MemberItemClickListener memberItemListener, BasicInfoModel model) {
        this.memberItemListener = memberItemListener;
        this.model = model;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        memberItemListener.activity.presenter.deleteMember(model);
        // Redraws the ListView from the adapter's items after the presenter's deletion.
        memberItemListener.activity.membersAdapter.notifyDataSetChanged();
    }
}
