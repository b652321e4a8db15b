/*
 * Confirm-button handler for the data-encryption settings screen: it builds the password string
 * according to the screen's uiType and validates it where needed. It then hands the string to the
 * activity's callback on a new thread through ConfirmCallbackRunnable.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.text.TextUtils;
import android.view.View;

import com.nd.rmpersonal.R;

/**
 * 数据加密按钮点击事件监听
 */
class ConfirmClickListener implements View.OnClickListener {
    final DataEncryptSettingActivity activity;

    ConfirmClickListener(DataEncryptSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 确定按钮的保存修改操作
        int id = v.getId();
        if (R.id.btnConfirm == id) {
            // uiType 2 and 3 take the current password as typed; 0 and 4 take the new password
            // after validation; any other value validates a change and sends both passwords.
            switch (activity.uiType) {
                case 2:
                case 3:
                    activity.lastPwd = activity.currentPwdItem.getInputText();
                    break;
                case 0:
                case 4:
                    activity.lastPwd = activity.newPwdItem.getInputText();
                    boolean valid = activity.validateNewPassword();
                    if (!valid) {
                        return;
                    }
                    break;
                default:
                    valid = activity.validateChangePassword();
                    if (!valid) {
                        return;
                    }
                    // Both passwords are joined by a comma, e.g. current "abc" and new "xyz" give
                    // "abc,xyz".
                    activity.lastPwd = activity.currentPwdItem.getInputText() + "," + activity.newPwdItem.getInputText();
                    break;
            }

            // An empty lastPwd or a null callBack skips the callback, and no thread is started.
            if (!TextUtils.isEmpty(activity.lastPwd)) {
                //  数据加密配置页面 密码设置回调
                if (activity.callBack != null) {
                    new Thread(new ConfirmCallbackRunnable(this)).start();
                }
            }
        }
    }
}
