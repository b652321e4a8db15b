/*
 * Receives callbacks for the update download. Progress and failure are only logged. A finished APK
 * file is handed to the system installer through an ACTION_VIEW intent that carries the
 * package-archive MIME type.
 */
package com.nd.rmpersonal.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nd.smartcan.frame.update.IAppUpdateListener;

import java.io.File;

/**
 * 新版安装包下载的回调：下载完成后打开系统安装界面
 */
final class AppUpdateListener implements IAppUpdateListener {

    final Context context;

    AppUpdateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadProgress(long current, long total) {
        Logger.d("AppUpdateListener", "download " + current + "/" + total);
    }

    @Override
    public void onDownloadSuccess(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed because the stored context may not be an Activity, and starting an activity from
        // a non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onDownloadFail(Exception e) {
        Logger.e("AppUpdateListener", "download failed: " + e);
    }
}
