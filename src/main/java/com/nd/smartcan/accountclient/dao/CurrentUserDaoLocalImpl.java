/*
 * Keeps the current user in a private SharedPreferences file as a Base64 string of the
 * Java-serialized CurrentUser, together with its uid. get decodes that string, save overwrites
 * both keys, and delete clears the whole file only when the stored uid matches. encode and decode
 * are package-level so the content provider store writes the same format.
 */
package com.nd.smartcan.accountclient.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 本应用私有存储中的当前用户（登录后保存，下次启动时恢复）
 */
public class CurrentUserDaoLocalImpl implements CurrentUserDao {

    private static final String TAG = "CurrentUserDaoLocalImpl";
    private static final String PREFS = "uc_current_user";
    private static final String KEY_UID = "uid";
    private static final String KEY_DATA = "data";
    /**
     * Class names the decoder accepts. A stream that names any other class fails in resolveClass,
     * so get returns null for it.
     */
    private static final List<String> STORED_CLASSES = Arrays.asList(CurrentUser.class.getName(),
            User.class.getName(), MacToken.class.getName(), Date.class.getName());

    private SharedPreferences prefs() {
        return AppContextUtils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public CurrentUser get() {
        return decode(prefs().getString(KEY_DATA, null));
    }

    @Override
    public void save(CurrentUser user) {
        // commit writes synchronously before save returns. A user without a User object is stored
        // with uid 0.
        prefs().edit().putLong(KEY_UID, user.getUser() == null ? 0 : user.getUser().getUid())
                .putString(KEY_DATA, encode(user)).commit();
    }

    @Override
    public void delete(long uid) {
        SharedPreferences prefs = prefs();
        // Clearing only on a matching uid keeps a saved session when some other uid is deleted.
        // With nothing saved, the default -1 matches only delete(-1), which clears an already
        // empty file.
        if (prefs.getLong(KEY_UID, -1) == uid) {
            prefs.edit().clear().commit();
        }
    }

    /**
     * Serialization errors are rethrown unchecked, so save fails rather than storing a partial
     * string. NO_WRAP keeps the Base64 output free of line breaks.
     */
    static String encode(CurrentUser user) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(user);
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null input means nothing is stored. A rejected class, a bad Base64 string or a root object
     * that is not a CurrentUser (ClassCastException) all land in the catch and give null.
     */
    static CurrentUser decode(String data) {
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP))) {
                // 只读入已保存用户所含的类，其它类（如共享 provider 写入的数据）一律拒绝
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!STORED_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "not part of a stored user");
                    }
                    return super.resolveClass(desc);
                }
            };
            try {
                return (CurrentUser) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // 旧版本或损坏的数据当作未登录
            Logger.w(TAG, "stored user unreadable: " + e.getMessage());
            return null;
        }
    }
}
