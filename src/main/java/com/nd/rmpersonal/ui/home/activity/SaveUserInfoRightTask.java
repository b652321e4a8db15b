/*
 * Background task for the accepted import: saves the activity's userInfo locally, sends it to the
 * network, then posts the import-status-changed event; userInfo is read at run time.
 */
package com.nd.rmpersonal.ui.home.activity;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.ui.userinfo.data.PersonalInfoRepository;

class SaveUserInfoRightTask implements Runnable{
    final ImportDialogCallback listener;

    SaveUserInfoRightTask(ImportDialogCallback importDialogCallback) {
        this.listener = importDialogCallback;
    }

    @Override
    public void run() {
        PersonalInfoRepository.saveDataToDB(listener.activity.context, listener.activity.userInfo);
        PersonalInfoRepository.postDataToNet(listener.activity.userInfo);
        EventBus2.postEvent("event_user_info_contacts_import_status_changed");
    }
}
