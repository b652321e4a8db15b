/*
 * Password screen for data encryption with three layouts chosen by ui_type: entering an existing
 * password (2, 3), setting a new one (0, 4) and changing it (any other value). The caller passes
 * an ICallBack through the launching intent, and the confirm listener, which gets this activity,
 * can use the validators here before acting on the entered text. In enter mode the title bar's
 * edit button becomes a logout button.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.sync.task.callback.ICallBack;
import com.nd.rmpersonal.ui.common.activity.CRMAbstractBaseActivity;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.setting.widget.LabelInputItem;
import com.nd.rmpersonal.utils.ToastUtil;

/**
 * 数据加密密码：设置(0,4)、修改(1,5)、输入(2,3)。结果交给调用方传入的callBack处理
 */
public class DataEncryptSettingActivity extends CRMAbstractBaseActivity {

    int uiType;
    LabelInputItem currentPwdItem;
    LabelInputItem newPwdItem;
    String lastPwd;
    ICallBack callBack;

    /**
     * Opens the screen in the given mode (SecurityKeyTask.UI_TYPE_*) with the callback that takes
     * what is typed.
     */
    public static void launch(Context context, int uiType, ICallBack callBack) {
        Intent intent = new Intent(context, DataEncryptSettingActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ui_type", uiType);
        // The callback travels as a Serializable extra and is read back in onCreate.
        intent.putExtra("callBack", callBack);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_encrypt_setting);
        // A missing extra gives 0, the set-password layout.
        uiType = getIntent().getIntExtra("ui_type", 0);
        callBack = (ICallBack) getIntent().getSerializableExtra("callBack");

        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_data_encrypt);
        titleBar.registerTitleBarCallback(new DataEncryptTitleListener(this));
        currentPwdItem = (LabelInputItem) findViewById(R.id.item_current_pwd);
        newPwdItem = (LabelInputItem) findViewById(R.id.item_new_pwd);
        findViewById(R.id.btnConfirm).setOnClickListener(new ConfirmClickListener(this));

        switch (uiType) {
            case 2:
            case 3:
                titleBar.setTitle(getString(R.string.data_encrypt_enter_title));
                // Only the enter modes show the title bar edit button, relabelled as logout.
                titleBar.showEditButton(true);
                titleBar.getBtnEdit().setText(R.string.data_encrypt_logout);
                // Entering needs just the current password, so the new-password field is hidden.
                newPwdItem.setVisibility(View.GONE);
                break;
            case 0:
            case 4:
                titleBar.setTitle(getString(R.string.set_password_title));
                titleBar.showEditButton(false);
                // Setting needs just the new password, so the current-password field is hidden.
                currentPwdItem.setVisibility(View.GONE);
                break;
            default:
                // Change mode keeps both fields visible.
                titleBar.setTitle(getString(R.string.modify_password_title));
                titleBar.showEditButton(false);
                break;
        }
    }

    final boolean validateNewPassword() {
        // Empty input shows a centred toast and fails; no other check is made.
        if (TextUtils.isEmpty(newPwdItem.getInputText())) {
            ToastUtil.toastCenter(getString(R.string.data_encrypt_new_empty));
            return false;
        }
        return true;
    }

    final boolean validateChangePassword() {
        // The current password is checked first, so when both fields are empty only its message is
        // shown.
        if (TextUtils.isEmpty(currentPwdItem.getInputText())) {
            ToastUtil.toastCenter(getString(R.string.data_encrypt_current_empty));
            return false;
        }
        return validateNewPassword();
    }
}
