/*
 * Checks for a newer app version and acts on the result. updateGrade starts a thread that runs
 * checkUpdate. checkUpdate sets the shared AppUpdateHandler to the current deploy environment,
 * queries it with the package name and version code, and then either posts a dialog or toast task
 * to the UI thread or calls the callback. The update button in each dialog comes back through
 * updateApp. doForceUpdate runs the same query but shows the direct force-update dialog whatever
 * state is returned.
 */
package com.nd.rmpersonal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.nd.rmpersonal.constant.Server;
import com.nd.smartcan.frame.update.AppUpdateHandler;
import com.nd.smartcan.frame.update.VersionInfo;

public class VersionController {
    /**
     * Reports outcomes that show no dialog; when the check is started through updateGrade, both
     * methods run on the background thread, not the UI thread.
     */
    public interface UpdateCallback {
        public void netError();

        public void onLatest();
    }

    /**
     * Maps the deploy environment to the name passed to setType; any other value, null included,
     * falls back to "dev".
     */
    private static String getDeployEnvName() {
        String envName = "dev";
        Server.Deploy deploy = Server.getCurrentDeployEnv();
        if (deploy == Server.Deploy.PREPRODUCTION) {
            envName = "preproduction";
        } else if (deploy == Server.Deploy.RELEASE) {
            envName = "release";
        } else if (deploy == Server.Deploy.TEST) {
            envName = "test";
        }
        return envName;
    }

    /**
     * Returns at once. The context must be an Activity, because the dialog and toast branches of
     * checkUpdate cast it to post to the UI thread.
     */
    public static void updateGrade(final Context context, UpdateCallback callback) {
        new Thread(new CheckUpdateTask(context, callback)).start();
    }

    static void checkUpdate(Context context, UpdateCallback callback) {
        Log.e("VersionControllerUtil", "start update");
        try {
            final AppUpdateHandler versionUpdate = AppUpdateHandler.getInstance();
            String deployEnvName = getDeployEnvName();

            versionUpdate.setType(AppUpdateHandler.STAGE_TYPE.STAGE_RELEASE, deployEnvName);
            String pkName = context.getPackageName();
            Log.e("VersionControllerUtil", "pkName:" + pkName);
            // An unknown package name throws NameNotFoundException, which the catch below only
            // logs, so no callback is called.
            int versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
            Log.e("VersionControllerUtil", "versionCode:" + versionCode);
            AppUpdateHandler.UPDATE_STATE UPDATE_STATE = versionUpdate.checkVersionStatus(pkName, versionCode);// 包名和版本号
            Log.e("VersionControllerUtil", "UPDATE_STATE:" + UPDATE_STATE.name());

            // Each state leads to one action; any state not listed here causes nothing beyond the
            // logs above.
            if (UPDATE_STATE == AppUpdateHandler.UPDATE_STATE.NEED_FORCE_UPDATE) {
                final VersionInfo result = versionUpdate.getVersionInfo();
                ((Activity) context).runOnUiThread(new ForceUpdateDialogTask(context, result, versionUpdate));
            } else if (UPDATE_STATE == AppUpdateHandler.UPDATE_STATE.NEED_UNFORCE_UPDATE) {
                final VersionInfo result = versionUpdate.getVersionInfo();
                ((Activity) context).runOnUiThread(new UnforceUpdateDialogTask(context, result, versionUpdate));
            } else if (UPDATE_STATE == AppUpdateHandler.UPDATE_STATE.HAVE_DOWNING) {
                ((Activity) context).runOnUiThread(new DownloadingToastTask(context));
            } else if (UPDATE_STATE == AppUpdateHandler.UPDATE_STATE.LATEST) {
                // The callback is optional; when it is null the result is not reported.
                if (callback != null) {
                    callback.onLatest();
                }
            } else if (UPDATE_STATE == AppUpdateHandler.UPDATE_STATE.NET_ERROR) {
                if (callback != null) {
                    callback.netError();
                }
                Log.e("VersionControllerUtil", "start update state:" + UPDATE_STATE.toString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("VersionControllerUtil", "start update error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Starts the update through the handler, with an AppUpdateListener built on the same context;
     * the update buttons of the dialogs call this.
     */
    public static void updateApp(Context context, final AppUpdateHandler versionUpdate) {
        versionUpdate.update(context, new AppUpdateListener(context));
    }

    public static void doForceUpdate(final Context context) {
        try {
            final AppUpdateHandler versionUpdate = AppUpdateHandler.getInstance();

            String deployEnvName = getDeployEnvName();

            versionUpdate.setType(AppUpdateHandler.STAGE_TYPE.STAGE_RELEASE, deployEnvName);
            String pkName = context.getPackageName();
            Log.e("VersionControllerUtil", "pkName:" + pkName);
            int versionCode = context.getPackageManager().getPackageInfo(pkName, 0).versionCode;
            Log.e("VersionControllerUtil", "versionCode:" + versionCode);
            AppUpdateHandler.UPDATE_STATE UPDATE_STATE = versionUpdate.checkVersionStatus(pkName, versionCode);// 包名和版本号
            Log.e("VersionControllerUtil", "UPDATE_STATE:" + UPDATE_STATE.name());
            // The state is only logged here; the direct force-update dialog is shown for every
            // state, using whatever version info the handler returns.
            final VersionInfo result = versionUpdate.getVersionInfo();
            ((Activity) context).runOnUiThread(new DirectForceUpdateDialogTask(context, result, versionUpdate));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("VersionControllerUtil", "start update error:" + e.getMessage());
            e.printStackTrace();
        }

    }
}
