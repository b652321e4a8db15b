/*
 * Handles the feedback screen's exit dialog. Both buttons dismiss it first; the left button then
 * finishes the screen, and the right button submits the feedback.
 */
package com.nd.rmpersonal.ui.setting.activity;

import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;

class FeedBackDialogListener implements ConfirmDialog.CommonDialogListener {
    final FeedBackActivity activity;

    FeedBackDialogListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {
        activity.exitDialog.dismiss();
        activity.finish();
    }

    @Override
    public void onRightBtnClicked() {
        activity.exitDialog.dismiss();
        activity.submitFeedBack();
    }
}
