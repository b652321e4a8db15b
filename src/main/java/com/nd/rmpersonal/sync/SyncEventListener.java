/*
 * Turns event-bus events into actions on ImmediatelySyncService. A password request opens the
 * encryption settings screen, a data-change event asks for a delayed delta sync, a start event
 * asks for a full sync, and a cancel event stops every task and the periodic timer. Unknown events
 * are ignored.
 */
package com.nd.rmpersonal.sync;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.rmpersonal.sync.task.SecurityKeyTask;
import com.nd.rmpersonal.sync.task.callback.EnterPassCallBack;
import com.nd.rmpersonal.ui.setting.activity.DataEncryptSettingActivity;
import com.nd.rmpersonal.utils.Logger;

class SyncEventListener implements BusEventListener<Object> {
    final ImmediatelySyncService service;

    SyncEventListener(ImmediatelySyncService service) {
        this.service = service;
    }

    @Override
    public void onEvent(String eventName, Object data) {
        switch (eventName) {
            case "EVENT_SET_PASS":
                Log.e("ImmediatelySyncService", "receive event:" + eventName);
                // compareAndSet lets only the first event after the flag becomes true open the
                // screen, even when events arrive on several threads at once. Later events do
                // nothing until something sets the flag back to true.
                if (service.passPromptShown
                        .compareAndSet(true, false)) {
                    Log.e("ImmediatelySyncService", "jump to enter pass");
                    Intent passIntent = new Intent(
                            service.getApplicationContext(),
                            DataEncryptSettingActivity.class);
                    // Needed because the activity is started from the application context rather
                    // than from an activity.
                    passIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putInt("ui_type",
                            SecurityKeyTask.UI_TYPE_ENTER_PASS);
                    bundle.putSerializable("callBack", new EnterPassCallBack());
                    passIntent.putExtras(bundle);
                    service.getApplicationContext()
                            .startActivity(passIntent);
                }
                break;
            case "EVENT_DATABASE_DATA_CHANGED":
                Logger.d("ImmediatelySyncService", "EVENT_DATABASE_DATA_CHANGED");
                service.scheduleDeltaSync();
                break;
            case "EVENT_START_TASK":
                Logger.d("ImmediatelySyncService", "EVENT_START_TASK");
                service.scheduleFullSync();
                break;
            case "EVENT_CANCLE_TASK":
                Logger.d("ImmediatelySyncService", "EVENT_CANCLE_TASK");
                service.stopAllTasks();
                break;
            default:
                break;
        }
    }
}
