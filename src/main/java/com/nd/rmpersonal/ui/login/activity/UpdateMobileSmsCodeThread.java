/*
 * Background thread that asks UCManager to send a mobile-update SMS code to the number typed in
 * the activity. An AccountException posts ShowSmsErrorTask with the error message. The finally
 * block then posts EnableSendButtonTask, so the button is re-enabled after both success and
 * failure.
 */
package com.nd.rmpersonal.ui.login.activity;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.SMSOpType;

class UpdateMobileSmsCodeThread extends Thread {
    final UpdatePhoneCommitActivity activity;
    UpdateMobileSmsCodeThread(UpdatePhoneCommitActivity updatePhoneCommitActivity){ super();activity=updatePhoneCommitActivity;}

    @Override
    public void run() {
        try {
            // The phone field is read on this background thread at the moment the thread runs, not
            // when it was created.
            final String phone = activity.phoneEdit.getText().toString().trim();
            UCManager.getInstance().sendSMSCodeToUser(phone, "rm", SMSOpType.UPDATEMOBILE);
        }catch (AccountException ex){
            final String errorMessage = "" + ex.getErrorMessage();
            activity.runOnUiThread(new ShowSmsErrorTask(this,errorMessage));
        } finally {
            activity.runOnUiThread(new EnableSendButtonTask(this));
        }
    }
}
