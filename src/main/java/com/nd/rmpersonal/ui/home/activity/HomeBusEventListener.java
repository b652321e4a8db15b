/*
 * Turns named bus events into home-screen work. A contact-finish event starts the contact cache
 * fill on the io scheduler and a contact sync task on a new single-thread executor. A sync-finish
 * event refreshes alarm states, and also the gift and label cache when the tag sync is the one
 * that finished. A password event opens the encryption settings screen. A role change closes the
 * activity, and a user-info update refreshes the sliding menu.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.rmpersonal.alarm.AlarmStateManager;
import com.nd.rmpersonal.dao.label.GiftDefaultLabelCache;
import com.nd.rmpersonal.dao.model.PersonalInfoModel;
import com.nd.rmpersonal.sync.task.ContactSyncTask;
import com.nd.rmpersonal.sync.task.CustomTagSyncTask;
import com.nd.rmpersonal.sync.task.SecurityKeyTask;
import com.nd.rmpersonal.sync.task.TagCommonSyncTask;
import com.nd.rmpersonal.sync.task.callback.EnterPassCallBack;
import com.nd.rmpersonal.ui.contacts.update.ContactUpdateTasks;
import com.nd.rmpersonal.ui.setting.activity.DataEncryptSettingActivity;
import com.nd.rmpersonal.utils.Logger;

import java.util.concurrent.Executors;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 事件接收监听器
 */
class HomeBusEventListener implements BusEventListener<Object> {

    final HomeActivity activity;


    HomeBusEventListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onEvent(String eventName, Object data) {
        // Event names are matched exactly and eventName must not be null; unknown names are ignored.
        if (eventName.equals("event_contact_finish")) {
            // Hands the subscription to the activity under the key "initEventContactList";
            // subscribe() starts the cache fill on an io thread at once.
            activity.newSubscription("initEventContactList",
                    Observable.create(new ContactListSubscribe(HomeBusEventListener.this)
                    ).subscribeOn(Schedulers.io()).subscribe());
            Logger.i("EVENT_CONTACT_FINISH. 执行联系人关联task");
            // Each such event creates a fresh single-thread executor for the sync task.
            ContactSyncTask.startTask(Executors.newSingleThreadExecutor(), activity.getApplicationContext());
        } else if (eventName.equals("SETTING_SYNC_FINISH")) {
            ContactUpdateTasks.startCloselyUpdateAllTask();
        } else if (eventName.equals("event_sync_finish")) {
            // 一次周期同步完毕
            // 执行一次 updateAllAlarmState
            AlarmStateManager.getInstance().updateAllAlarmStateAsync();
            // data names the finished sync task by its simple class name; only the tag sync result
            // leads to extra work here.
            if (data instanceof String) {
                String cls = (String) data;
                if (TagCommonSyncTask.class.getSimpleName().equals(cls)) {
                    // 初始化礼品和标签缓存
                    GiftDefaultLabelCache.getInstance().init(activity.getApplicationContext());
                } else if (CustomTagSyncTask.class.getSimpleName().equals(cls)) {


                }
            }
        } else if (eventName.equals("EVENT_SET_PASSWORD")) {//修改或设置密码
            // The settings screen opens in password-entry mode, with an EnterPassCallBack passed
            // as a Serializable extra.
            Intent intent = new Intent(activity.context, DataEncryptSettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putInt("ui_type", SecurityKeyTask.UI_TYPE_ENTER_PASS);
            bundle.putSerializable("callBack", new EnterPassCallBack());
            intent.putExtras(bundle);
            activity.context.startActivity(intent);
            // The sliding menu is closed only when it exists.
            if (activity.slidingMenu != null) {
                activity.slidingMenu.closeMenu();
            }
        } else if (eventName.equals("EVENT_CHANGE_ROLE")) {
            // A null payload leaves the activity open.
            if (data != null) {
                activity.finish();
            }
        } else if (eventName.equals("user_info_updata")) {
            // data is cast directly, so this event must carry a PersonalInfoModel.
            PersonalInfoModel model = (PersonalInfoModel) data;
            activity.slidingMenu.showUserInfo(model);
        }
    }
}
