/*
 * Replays toast requests that ToastUtil sent from background threads on the main looper, reading
 * the text and the icon id from the message bundle.
 */
package com.nd.rmpersonal.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

final class ToastHandler extends Handler {
    ToastHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg){
        // This runs on the main thread, so toastCenter shows the toast directly instead of sending
        // the request again.
        if(msg.what == ToastUtil.textWhat){
            String msgValue = msg.getData().getString("res_text");
            Log.e("ToastUtil","text := "+msgValue);
            ToastUtil.toastCenter(msgValue);
        }else if(msg.what == ToastUtil.textIconWhat){
            String msgValue = msg.getData().getString("res_text");
            int resId = msg.getData().getInt("res_img");
            Log.e("ToastUtil","text := "+msgValue);
            Log.e("ToastUtil","resId := "+resId);
            ToastUtil.toastCenter(msgValue,resId);
        }
    }
}
