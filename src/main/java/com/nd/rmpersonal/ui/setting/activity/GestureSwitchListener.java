/*
 * Keeps the lock switch off while no gesture password is stored: any change of checked state with
 * a null or empty stored gesture forces the switch back to unchecked.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.widget.CompoundButton;

class GestureSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final GesturePswSetting activity;

    GestureSwitchListener(GesturePswSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String data = activity.getGesturePwd();
        if (data == null || data.length() == 0) {
            activity.lockSwitch.setChecked(false);
        }
    }
}
