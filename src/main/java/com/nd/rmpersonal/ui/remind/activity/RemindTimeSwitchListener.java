/*
 * Shows or hides the scheduled-send text on the blessing editor as the switch changes. When on, it
 * shows the chosen send time as "yyyy-MM-dd HH:mm", or a prompt to set one; when off, it hides the
 * text.
 */
package com.nd.rmpersonal.ui.remind.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.DateUtils;

class RemindTimeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final BlessingEditActivity activity;

    RemindTimeSwitchListener(BlessingEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        if (isChecked) {
            activity.timerSendText.setVisibility(View.VISIBLE);
            // A sendTime of zero or less counts as unset, so the prompt string is shown instead.
            if(activity.sendTime>0) {
                activity.timerSendText.setText(DateUtils.formatDate(activity.sendTime, "yyyy-MM-dd HH:mm"));
            } else {
                activity.timerSendText.setText(activity.getString(R.string.click_to_set_remind_time));
            }
        } else {
            activity.timerSendText.setVisibility(View.GONE);
        }
    }
}
