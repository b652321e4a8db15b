/*
 * Handles the confirm dialog for resetting the gesture password; the left button only dismisses
 * it.
 */
package com.nd.rmpersonal.ui.setting.activity;

import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;

/**
 * 重置手势密码dialog回调
 */
class GestureResetDialogListener implements ConfirmDialog.CommonDialogListener {
    final GesturePswSetting activity;

    GestureResetDialogListener(GesturePswSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftBtnClicked() {
        activity.gestureDialog.dismiss();
    }

    @Override
    public void onRightBtnClicked() {

        // The right button dismisses the dialog, deletes the stored gesture password and lock
        // state, unchecks the lock switch, and then finishes the screen.
        activity.gestureDialog.dismiss();

        //删除主密码锁屏状态
        activity.deleteGesturePwd();
        activity.deleteLockState();

        activity.lockSwitch.setChecked(false);
        activity.finish();
    }
}
