/*
 * Shows a single shared Toast for the app, reusing it so that a new message replaces the one on
 * screen. Its hide time comes from a Handler timer rather than from the toast length alone.
 * Messages are dropped while the app's process is neither foreground nor visible.
 */
package com.nd.sdp.uc.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

public final class GlobalToast {

    private static final int DEFAULT_DURATION = 2000;

    private GlobalToast() {
    }

    /**
     * The one Toast all calls reuse; it is created from the application context on first use.
     */
    static Toast mToast;

    /**
     * Created when the class loads, so it posts to the looper of the thread that loaded it.
     */
    private static Handler mHandler = new Handler();

    // 到时后取消当前显示的Toast
    private static Runnable hideToastTask = new Runnable() {

        @Override
        public void run() {
            if (mToast != null) {
                mToast.cancel();
            }
        }
    };

    /**
     * 显示通知
     */
    public static void showToast(Context context, String text, int duration) {
        if (context != null) {
            context = context.getApplicationContext();
        }
        // Cancels the pending hide first, so an earlier timer cannot cut off the new message.
        mHandler.removeCallbacks(hideToastTask);
        if (isBackgroundRunning(context)) {
            return;
        } else if (!TextUtils.isEmpty(text)) {
            if (mToast != null) {
                mToast.setText(text);
            } else {
                mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            }

            // The actual hide time comes from this timer, up to the long Toast length; 0 means 2000
            // ms.
            duration = duration == 0 ? DEFAULT_DURATION : duration;
            // Example: 3000 sets LENGTH_LONG and cancels at 3000 ms; 1500 sets LENGTH_SHORT and
            // cancels at 1500 ms.
            mToast.setDuration(duration > DEFAULT_DURATION ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            mHandler.postDelayed(hideToastTask, duration);
            mToast.show();
        }
    }

    /**
     * 显示通知
     */
    public static void showToast(Context context, int textId, int duration) {
        if (context != null) {
            context = context.getApplicationContext();
        }
        // Ids of zero or below are ignored.
        if (textId > 0) {
            showToast(context, context.getResources().getString(textId), duration);
        }

    }

    /**
     * for status bar notify, whether is background
     */
    public static boolean isBackgroundRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Prefix matching also counts processes named with a suffix after the package; the
                // first match in the list decides the result.
                if (appProcess.processName.startsWith(context.getPackageName())) {
                    return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                            && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                }
            }
        }
        // When no process matches, or there is no ActivityManager, the app is treated as in the
        // foreground.
        return false;
    }

}
