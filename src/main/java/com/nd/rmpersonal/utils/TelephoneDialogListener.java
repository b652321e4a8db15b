package com.nd.rmpersonal.utils;

import android.content.Context;
import android.util.Log;

import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;

/**
 * Handles the two buttons of the confirm dialog built by TelephoneUtil.createCommunicationDialog.
 * The left button only dismisses the dialog. The right button runs the action chosen by buttonType
 * for the stored phone number (a call, an SMS compose screen or launching WeChat) and then
 * dismisses. All state is fixed at construction.
 */
final class TelephoneDialogListener implements ConfirmDialog.CommonDialogListener {
    final ConfirmDialog dialog;
    /**
     * Expected to be one of the TelephoneUtil.DIALOG_TYPE_* constants. Any other value makes the
     * right button only dismiss the dialog.
     */
    final int buttonType;
    final Context context;
    final String phoneNumber;

    TelephoneDialogListener(ConfirmDialog dialog, int buttonType, Context context, String phoneNumber) {
        this.dialog = dialog;
        this.buttonType = buttonType;
        this.context = context;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onLeftBtnClicked() {
        dialog.dismiss();
    }

    @Override
    public void onRightBtnClicked() {
        // Errors from each action are logged and not rethrown, so the dialog still closes below.
        switch (buttonType) {
            // telephoneCall uses ACTION_CALL, so a missing call permission or a missing handler
            // surfaces here as an exception and is logged.
            case TelephoneUtil.DIALOG_TYPE_TELEPHONE:
                try {
                    //拨打电话
                    TelephoneUtil.telephoneCall(context, phoneNumber);
                } catch (Exception e) {
                    Log.e("TelephoneUtil", e.toString(), e);
                }
                break;
            // Opens the SMS compose screen with an empty body for phoneNumber.
            case TelephoneUtil.DIALOG_TYPE_MESSAGE:
                try {
                    //发送短信
                    TelephoneUtil.telephoneMessage(context, phoneNumber);
                } catch (Exception e) {
                    Log.e("TelephoneUtil", e.toString(), e);
                }
                break;
            case TelephoneUtil.DIALOG_TYPE_WEIXIN:
                // launchWeixin already catches its own exceptions and shows a toast, so this catch
                // is reached only by errors that escape it.
                try {
                    //打开微信
                    TelephoneUtil.launchWeixin(context);
                } catch (RuntimeException e) {
                    Log.e("TelephoneUtil", e.toString(), e);
                }
                break;
            default:
                break;
        }
        dialog.dismiss();
    }
}
