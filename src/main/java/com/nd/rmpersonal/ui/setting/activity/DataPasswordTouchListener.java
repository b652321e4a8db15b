package com.nd.rmpersonal.ui.setting.activity;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.nd.rmpersonal.sync.task.SecurityKeyTask;
import com.nd.rmpersonal.sync.task.callback.GenerateKeyCallBack;
import com.nd.rmpersonal.sync.task.callback.UpdatePassCallBack;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.ui.setting.widget.SettingItem;

/**
 * Opens the data password screen in change mode when the item is released; with no key yet there
 * is nothing to change, so it opens in set mode.
 */
class DataPasswordTouchListener implements SettingItem.TouchUpListener {
    final SettingActivity activity;

    DataPasswordTouchListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleTouchUp(View v, MotionEvent event) {
        if (TextUtils.isEmpty(EntryManager.getInstance().getUserKey())) {
            DataEncryptSettingActivity.launch(activity.context, SecurityKeyTask.UI_TYPE_SET_PASS, new GenerateKeyCallBack());
        } else {
            DataEncryptSettingActivity.launch(activity.context, SecurityKeyTask.UI_TYPE_UPDATE_PASS, new UpdatePassCallBack());
        }
    }
}
