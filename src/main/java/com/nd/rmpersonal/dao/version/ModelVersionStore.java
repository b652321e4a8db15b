package com.nd.rmpersonal.dao.version;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * <br>
 * Description:Use sharedpreference save modified version - the data stored format: (key: Class.toString() of the model class; value: data model version)
 */
public class ModelVersionStore {
    private Context context;
    private SharedPreferences preferences;
    private static ModelVersionStore instance;
    private long userId;


    public static ModelVersionStore getInstance(){
        // The signed-in user's id picks the preferences file; another user who signs in gets a
        // new instance on that user's file.
        if (instance == null || instance.userId != EntryManager.getInstance().getCurrentUserId()) {
            instance = new ModelVersionStore(AppContextUtils.getContext());
        }
        return instance;
    }

    public ModelVersionStore(Context context) {
        this.context = context;
        // One preferences file per user, named by the user id, so model versions are kept per
        // user.
        userId = EntryManager.getInstance().getCurrentUserId();
        preferences = this.context.getSharedPreferences(String
                .valueOf(userId)
                , Context.MODE_PRIVATE);
    }

    public long getModelVersion(Class clazz) {
        long version = 0l;
        if (clazz != null) {
            // The key is Class.toString(), e.g. "class com.nd.Foo". A missing key or a null class
            // gives 0.
            version = preferences.getLong(clazz.toString(), 0);
        }
        return version;
    }

    public boolean putModelVersion(Class clazz, long version) {
        boolean result = false;
        if (clazz != null) {
            // commit() writes synchronously and reports success; a null class writes nothing and
            // returns false.
            result = preferences.edit().putLong(clazz.toString(), version).commit();
        }
        return result;
    }

    public boolean removeAlldata() {
        return preferences.edit().clear().commit();
    }

}
