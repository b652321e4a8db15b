/*
 * Turns list item events into navigation and deletion. A tap opens the label at that position in
 * the detail screen. A long press replaces any previous delete dialog with a new one bound to the
 * pressed item.
 */
package com.nd.rmpersonal.ui.contactlabel;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.contactlabel.adapter.LabelAdapter;
import com.nd.rmpersonal.utils.CommonUtils;

class LabelItemClickListener implements LabelAdapter.ItemEventListener {
    final ContactLabelListActivity activity;

    LabelItemClickListener(ContactLabelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick( int position) {
        //跳转到详情页面
        if (activity.labelAdapter.getItem(position) != null) {
            // Passes the id of the label in the pair's first element; a null item at the position
            // does nothing.
            ContactLabelDetailActivity.launch(activity.context, activity.labelAdapter.getItem(position).getObj1().getId());
        }
    }

    @Override
    public boolean onItemLongClick(final int position) {
        // Dismisses and drops an earlier delete dialog so only one can be open at a time.
        if (activity.deleteLabelDialog != null){
            if (activity.deleteLabelDialog.isShowing()) {
                activity.deleteLabelDialog.dismiss();
            }
            activity.deleteLabelDialog = null;
        }
        // The item at the position is taken now, so the user confirms the label that was pressed.
        activity.deleteLabelDialog = CommonUtils.createSimpleAlertDialog(activity.context, activity.getString(R.string.delete_label),
                new DeleteLabelItemDialogListener(this, position));
        activity.deleteLabelDialog.show();
        // Returning true marks the long press as handled.
        return true;
    }
}
