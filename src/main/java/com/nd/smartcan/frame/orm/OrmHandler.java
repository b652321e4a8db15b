package com.nd.smartcan.frame.orm;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Entry for ORM users: the shared OrmDatabaseHelper, initialised on first use with the application context.
 */
public final class OrmHandler {

    private OrmHandler() {
    }

    public static OrmDatabaseHelper getOrmDatabaseHelper() {
        OrmDatabaseHelper helper = OrmDatabaseHelper.getHelper();
        if (helper == null) {
            OrmDatabaseHelper.init(AppContextUtils.getContext());
            helper = OrmDatabaseHelper.getHelper();
        }
        return helper;
    }
}
