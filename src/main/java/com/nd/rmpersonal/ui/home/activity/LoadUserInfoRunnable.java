/*
 * Loads the user's profile, preferring the network copy and saving it to the database, or falling
 * back to the database copy. It then hands view updates to UpdateUserInfoUiRunnable on the main
 * thread.
 */
package com.nd.rmpersonal.ui.home.activity;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.model.PersonalInfoModel;
import com.nd.rmpersonal.ui.userinfo.data.PersonalInfoRepository;

class LoadUserInfoRunnable implements Runnable {

    final HomeActivity activity;

    LoadUserInfoRunnable(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void run() {
        // 获取个人信息，网络获取失败时读取本地数据
        PersonalInfoModel dataFromNet = PersonalInfoRepository.getDataFromNet();
        if (dataFromNet != null) {
            activity.userInfo = dataFromNet;
            PersonalInfoRepository.saveDataToDB(activity.context, dataFromNet);
        } else {
            activity.userInfo = PersonalInfoRepository.getDataFromDB(activity.context);
        }
        // Posted even when both sources yield null.
        EventBus2.postEvent("event_user_info_contacts_import_status_changed");

        if (activity.userInfo != null) {
            HomeActivity.saveHeaderPath(activity.userInfo.getAvatar());
        }

        // Views must be touched on the UI thread, hence runOnUiThread.
        activity.runOnUiThread(new UpdateUserInfoUiRunnable(LoadUserInfoRunnable.this));
    }
}
