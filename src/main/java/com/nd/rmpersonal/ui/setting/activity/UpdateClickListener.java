/*
 * Starts a version check when the version row is tapped, passing the activity and an
 * UpdateCheckCallback that toasts the outcome.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.view.View;

import com.nd.rmpersonal.utils.VersionController;

class UpdateClickListener implements View.OnClickListener {
    final SettingActivity activity;

    UpdateClickListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VersionController.updateGrade(activity, new UpdateCheckCallback(this));
    }
}
