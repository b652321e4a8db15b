/*
 * Error callback for MedalSync.getUserMedals. It only logs, writing either the server's error
 * message or a network-connection notice, and takes no other action.
 */
package com.nd.rmpersonal.medal.sync;

import android.util.Log;

import com.nd.rmpersonal.utils.RestHelper;
import com.nd.smartcan.core.restful.ExtraErrorInfo;

class UserMedalErrorHandler extends RestHelper.ResponseCallback {
    final MedalSync owner;


    UserMedalErrorHandler(MedalSync owner) {
        this.owner = owner;
    }


    public void handle(ExtraErrorInfo errorInfo) {
        Log.d("MedalDataUtil - JOHNDOE", "sync error:" + errorInfo.getMessage());
    }


    public void handleNetwork() {
        Log.d("MedalDataUtil - JOHNDOE", "sync error:请检查网络连接");
    }
}
