package com.nd.sdp.uc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * UC 组件保存的登录设置：账号与是否自动登录。
 */
public final class PreferencesConfig {

    private static final String PREFS_NAME = "uc_component_config";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_AUTO_LOGIN = "auto_login";

    private static PreferencesConfig sInstance;

    private final SharedPreferences mPrefs;

    private PreferencesConfig(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesConfig getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferencesConfig(context);
        }
        return sInstance;
    }

    public void setAccount(String account) {
        mPrefs.edit().putString(KEY_ACCOUNT, account).apply();
    }

    public String getAccount() {
        return mPrefs.getString(KEY_ACCOUNT, "");
    }

    /**
     * The password is not kept: the login is restored from UCManager's saved user and its token.
     * A password that an earlier version stored in plain text is removed.
     */
    public void setPassword(String password) {
        mPrefs.edit().remove(KEY_PASSWORD).apply();
    }

    public void setAutoLogin(boolean autoLogin) {
        mPrefs.edit().putBoolean(KEY_AUTO_LOGIN, autoLogin).apply();
    }

    public boolean isAutoLogin() {
        return mPrefs.getBoolean(KEY_AUTO_LOGIN, false);
    }
}
