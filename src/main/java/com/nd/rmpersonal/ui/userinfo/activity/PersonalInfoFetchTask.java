/*
 * Fetches the profile from the network and sends the result, even a null one, to the activity's
 * handler as message what 0, so it is applied on the handler's thread.
 */
package com.nd.rmpersonal.ui.userinfo.activity;

import android.os.Message;

import com.nd.rmpersonal.dao.model.PersonalInfoModel;
import com.nd.rmpersonal.ui.userinfo.data.PersonalInfoRepository;

class PersonalInfoFetchTask implements Runnable {
    final UserInfoActivity activity;

    PersonalInfoFetchTask(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PersonalInfoModel remoteInfo = PersonalInfoRepository.getDataFromNet();
        Message message = new Message();
        message.obj = remoteInfo;
        message.what = 0;
        activity.handler.sendMessage(message);
    }
}
