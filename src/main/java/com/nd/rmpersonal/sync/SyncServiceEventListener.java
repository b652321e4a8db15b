/*
 * Receives bus events for a SyncService and turns each known event id into an action on it. These
 * actions open the password entry screen, restart or cancel sync tasks, or start contact linking
 * after contact data is synced. It shares the service's running flag and executor, and ignores
 * unknown ids.
 */
package com.nd.rmpersonal.sync;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.rmpersonal.sync.task.ContactSyncTask;
import com.nd.rmpersonal.sync.task.SecurityKeyTask;
import com.nd.rmpersonal.sync.task.callback.EnterPassCallBack;
import com.nd.rmpersonal.ui.setting.activity.DataEncryptSettingActivity;
import com.nd.rmpersonal.utils.Logger;

class SyncServiceEventListener implements BusEventListener<Object> {

    final SyncService service;

    SyncServiceEventListener(SyncService service) {
        this.service = service;
    }

    @Override
    public void onEvent(String eventId, Object object) {

        if (SyncConstants.EVENT_SET_PASS.equals(eventId)) {

            Log.e("SyncService", "receive event:" + eventId);

            // The flag only flips from true to false once, so only the first EVENT_SET_PASS during
            // a run opens the screen and duplicates do nothing. This also marks the sync as no
            // longer running.
            boolean sync = service.running.compareAndSet(true, false);

            if (sync) {
                Log.e("SyncService", "jump to enter pass");

                Intent intent = new Intent(service.getApplicationContext(),
                        DataEncryptSettingActivity.class);
                // Required because the activity is started from the application context, not from
                // an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Bundle bundle = new Bundle();
                bundle.putInt("ui_type", SecurityKeyTask.UI_TYPE_ENTER_PASS);
                // The callback has to be Serializable to travel in the intent extras.
                bundle.putSerializable("callBack", new EnterPassCallBack());
                intent.putExtras(bundle);

                service.getApplicationContext().startActivity(intent);
            }

        } else if (SyncConstants.EVENT_START_TASK.equals(eventId)) {

            // A null payload gives an empty entity id, and any other payload is used through
            // toString.
            String entityId = "";

            if (object != null) {
                entityId = object.toString();
            }
            Log.e("SyncService", "entityId:" + entityId);
            // Existing tasks are cancelled first so the new run does not overlap the old one.
            service.cancleTasks();
            service.startTasks(entityId);
        } else if (SyncConstants.EVENT_CANCLE_TASK.equals(eventId)) {

            service.cancleTasks();

        } else if ("event_contact_finish".equals(eventId)) { // 联系人数据同步成功

            Logger.i("EVENT_CONTACT_FINISH. 执行联系人关联task");
            // Runs on the service's shared executor rather than a new pool.
            ContactSyncTask.startTask(service.executor, service.getApplicationContext());
        }

    }
}
