/*
 * Manages the current user's gesture lock: a switch for on and off, plus items to clear or reset
 * the gesture. All state lives in AccountPrefs, keyed by the id from currentUserId. The switch
 * starts from the stored state, and saveLockState writes it back when back is pressed.
 * showSetupDialog builds one confirm dialog, handled by GestureResetDialogListener, and reuses it.
 * deleteGesturePwd, deleteLockState and getGesturePwd are thin AccountPrefs calls for the same
 * user id.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.activity.CRMAbstractBaseActivity;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;
import com.nd.rmpersonal.ui.setting.widget.SettingItem;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

/**
 * 手势密码设置：开关、清除、修改
 */
public class GesturePswSetting extends CRMAbstractBaseActivity {

    /**
     * Holds this activity; it is assigned in onCreate.
     */
    Activity activity;
    CompoundButton lockSwitch;
    ConfirmDialog gestureDialog;
    private AccountPrefs accountPrefs;

    public static void launch(Context context) {
        Intent intent = new Intent(context, GesturePswSetting.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_psw_setting);
        activity = this;
        accountPrefs = new AccountPrefs(this);

        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_gesture_psw_setting);
        titleBar.setTitle(getString(R.string.title_activity_gesture_psw_setting));
        titleBar.registerTitleBarCallback(new GesturePswTitleListener(this));

        lockSwitch = (CompoundButton) findViewById(R.id.switch_btn);
        // The stored state is applied before the listener is attached, so this initial setChecked
        // does not reach GestureSwitchListener.
        lockSwitch.setChecked(accountPrefs.getLockStateByUserId(currentUserId()));
        lockSwitch.setOnCheckedChangeListener(new GestureSwitchListener(this));

        ((SettingItem) findViewById(R.id.st_gesture_delete)).setTouchUpListener(new GestureItemTouchListener(this));
        ((SettingItem) findViewById(R.id.st_gesture_reset)).setTouchUpListener(new GestureResetTouchListener(this));
    }

    @Override
    public void onBackPressed() {
        // The switch state is persisted first, before the default back handling finishes the
        // activity.
        saveLockState();
        super.onBackPressed();
    }

    /**
     * 确认清除手势密码
     */
    final void showSetupDialog() {
        // Created on first use and kept, so repeated clear requests show the same dialog.
        if (gestureDialog == null) {
            gestureDialog = new ConfirmDialog(this, getString(R.string.setting_psw_delete_tip),
                    getString(R.string.cancel), getString(R.string.confirm), R.style.common_dialog_style);
            gestureDialog.setOnClickListener(new GestureResetDialogListener(this));
        }
        gestureDialog.show();
    }

    final void saveLockState() {
        accountPrefs.updateCurLockStateToSP(lockSwitch.isChecked(), currentUserId());
    }

    final void deleteGesturePwd() {
        accountPrefs.deleteLockPwdByUserId(currentUserId());
    }

    final void deleteLockState() {
        accountPrefs.deleteLockStateByUserId(currentUserId());
    }

    final String getGesturePwd() {
        return accountPrefs.getLockPwdByUserId(currentUserId());
    }

    /**
     * Converts the uid to a string, for example uid 1001 gives "1001"; with no current user it
     * returns an empty string, and every prefs call then uses that key.
     */
    private String currentUserId() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null ? "" : "" + user.getUser().getUid();
    }
}
