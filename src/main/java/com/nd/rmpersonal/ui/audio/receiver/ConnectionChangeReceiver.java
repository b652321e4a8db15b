/*
 * Reacts to broadcasts by posting a data-changed event and by uploading local audios when Wi-Fi is
 * connected.
 */
package com.nd.rmpersonal.ui.audio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.utils.CommonUtils;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as -1, so only an explicit 2 takes this branch, and it skips the
        // upload check.
        if(intent.getIntExtra("audio_upload_state",-1) == 2){
            EventBus2.postEvent("EVENT_DATABASE_DATA_CHANGED");
        }else{
            if(CommonUtils.isWifiConnected(context) && AudioUtils.idNeedUpload(context)){
                AudioUtils.uploadLocalAudios(context);
            }
            // The upload can run for any other broadcast, but the refresh event is posted only for
            // connectivity changes.
            if(TextUtils.equals(intent.getAction(),ConnectivityManager.CONNECTIVITY_ACTION)){
                EventBus2.postEvent("EVENT_DATABASE_DATA_CHANGED");
            }
        }

    }
}
