/*
 * When the dialog it is attached to is cancelled, this asks the feedback activity to cancel its
 * submission.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.content.DialogInterface;

class FeedBackCancelListener implements DialogInterface.OnCancelListener {
    final FeedBackActivity activity;

    FeedBackCancelListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelSubmit();
    }
}
