/*
 * Handles the detail screen's delete button by showing a confirm dialog. The dialog is kept in the
 * activity's deleteLabelDialog field so DeleteLabelDialogListener can dismiss it. That listener
 * performs the deletion only after the user confirms.
 */
package com.nd.rmpersonal.ui.contactlabel;

import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.utils.Logger;

class DeleteLabelClickListener implements View.OnClickListener {
    final ContactLabelDetailActivity activity;

    DeleteLabelClickListener(ContactLabelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.i("点击删除按钮");
        // A new dialog is built on each click and stored on the activity, replacing the field's
        // previous value.
        activity.deleteLabelDialog = new ConfirmDialog(activity.context, activity.getString(R.string.label_sure_delete_label)
                , activity.getString(R.string.label_delete_contactwillnotbedelete)
                ,activity.getString(R.string.cancel)
                ,activity.getString(R.string.ok), R.style.common_dialog_style);
        activity.deleteLabelDialog.setOnClickListener(new DeleteLabelDialogListener(this));
        activity.deleteLabelDialog.show();
    }
}
