/*
 * Reads, writes and deletes the current user through a content provider at URI. The user is stored
 * in the same serialized form that CurrentUserDaoLocalImpl uses, next to its uid, so both stores
 * share one encode and decode routine.
 */
package com.nd.smartcan.accountclient.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * SSO 登录应用（响应 com.nd.maf.login）共享的当前用户，经其 ContentProvider 读写。
 * 行：uid、data（与本地存储同样编码的用户）。
 */
public class CurrentUserDaoContentProviderImpl implements CurrentUserDao {

    static final Uri URI = Uri.parse("content://com.nd.maf.login.provider/current_user");

    private ContentResolver resolver() {
        return AppContextUtils.getContext().getContentResolver();
    }

    @Override
    public CurrentUser get() {
        Cursor cursor = resolver().query(URI, new String[]{"data"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row's data column is read. A null cursor, an empty cursor or an
            // undecodable value all yield null, and the finally block closes the cursor even when
            // decode fails.
            return cursor.moveToFirst() ? CurrentUserDaoLocalImpl.decode(cursor.getString(0)) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void save(CurrentUser user) {
        ContentValues values = new ContentValues();
        // A user without a User object goes in under uid 0.
        values.put("uid", user.getUser() == null ? 0 : user.getUser().getUid());
        values.put("data", CurrentUserDaoLocalImpl.encode(user));
        resolver().insert(URI, values);
    }

    @Override
    public void delete(long uid) {
        resolver().delete(URI, "uid=?", new String[]{String.valueOf(uid)});
    }
}
