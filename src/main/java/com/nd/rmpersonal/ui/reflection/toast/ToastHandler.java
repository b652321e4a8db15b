/*
 * Runs on the main looper and replays show requests posted from other threads. It reads the medal
 * and reflection under the same bundle keys that ToastCenter.show writes, then calls show again,
 * which now takes the main-thread branch.
 */
package com.nd.rmpersonal.ui.reflection.toast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.rmpersonal.dao.model.MedalModel;
import com.nd.rmpersonal.ui.reflection.entity.Reflection;

final class ToastHandler extends Handler {
    ToastHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == ToastCenter.MSG_SHOW) {
            MedalModel medalModel = (MedalModel) msg.getData().getSerializable("share_ref_msg");
            Reflection reflection = (Reflection) msg.getData()
                    .getSerializable("share_ref_img");
            ToastCenter.show(medalModel, reflection);
        }

    }
}
