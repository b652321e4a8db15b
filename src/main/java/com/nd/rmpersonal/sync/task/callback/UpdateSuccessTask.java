/*
 * Runnable that shows a long "update succeeded" toast and then closes the current screen; the
 * stored context must be an Activity because run() casts it to one.
 */
package com.nd.rmpersonal.sync.task.callback;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

class UpdateSuccessTask implements Runnable {
    final UpdatePassCallBack callBack;
    final Context context;

    UpdateSuccessTask(UpdatePassCallBack back, Context context) {
        callBack = back;
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, "更新成功！", Toast.LENGTH_LONG).show();
        ((Activity) context).finish();
    }
}
