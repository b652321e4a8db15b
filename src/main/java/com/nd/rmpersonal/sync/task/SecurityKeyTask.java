/*
 * Checks for the user's security key and decides how sync may start. A key found in the local
 * dictionary posts EVENT_START_TASK at once. Otherwise the key is requested from the server: a
 * reply posts EVENT_SET_PASSWORD and calls onKeyExist, while no reply calls onKeyNoExist and then
 * posts EVENT_START_TASK.
 */
package com.nd.rmpersonal.sync.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.DictionaryDao;
import com.nd.rmpersonal.sync.SyncConstants;
import com.nd.rmpersonal.sync.model.SecretKeyObj;
import com.nd.rmpersonal.sync.task.callback.SetPassLauncher;
import com.nd.rmpersonal.utils.RestHelper;

public class SecurityKeyTask implements Runnable {
    private String tag = "SecurityKeyGenerateTask";
    public static int UI_TYPE_SET_PASS = 0;
    public static int UI_TYPE_UPDATE_PASS = 1;
    public static int UI_TYPE_ENTER_PASS = 2;
    public static int UI_TYPE_ENCRYPT = 4;
    public static int UI_TYPE_UPDATE_PASS_WITH_DEFAULT_PASSWORD = 5;
    public static int UI_TYPE_SET_PASS1 = 4;
    private Context context;

    /**
     * Public hooks; onKeyExist stays null unless a caller sets it, and onKeyNoExist starts as a
     * SetPassLauncher for the same context.
     */
    public KeyCallback onKeyExist;
    public KeyCallback onKeyNoExist;

    public SecurityKeyTask(Context context) {
        this.context = context;
        onKeyNoExist = new SetPassLauncher(context);
    }

    @Override
    public void run() {
        DictionaryDao service = (DictionaryDao) ServiceFactory.getService(context, ServiceFactory.SERVICE_DICTIONARY);
        String userKey = service.findDictionary("DICTIONARY_KEY_SECURITY_KEY", "");
        // Logs only whether a key exists, never its value.
        Log.e(tag, "securityKey:" + (TextUtils.isEmpty(userKey) ? "" : "***"));
        if (!TextUtils.isEmpty(userKey)) {
            com.nd.android.commons.bus.EventBus.postEvent("EVENT_START_TASK");
        } else {
            Log.e("SecurityKeyGenerateTask", SyncConstants.API_GET_SECURITY_KEY);
            SecretKeyObj secretKeyObj = RestHelper.get(SyncConstants.API_GET_SECURITY_KEY, SecretKeyObj.class);
            Log.e(tag, "result :" + (secretKeyObj != null ? "***" : ""));
            // The returned key object is not stored here; only whether it is present chooses the
            // branch.
            if (secretKeyObj != null) {
                com.nd.android.commons.bus.EventBus.postEvent("EVENT_SET_PASSWORD");

                if (onKeyExist != null)
                    onKeyExist.callBack();
            } else {

                if (onKeyNoExist != null) {
                    onKeyNoExist.callBack();
                }

                // Posted after onKeyNoExist has returned.
                com.nd.android.commons.bus.EventBus.postEvent("EVENT_START_TASK");
                Log.e(tag, "start tasks");
            }
        }
    }

    public interface KeyCallback {
        void callBack();
    }
}
