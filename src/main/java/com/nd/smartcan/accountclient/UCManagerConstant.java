package com.nd.smartcan.accountclient;

/**
 * UC 本地表的定义，交给 DbConfManager 按版本建表/升级
 */
final class UCManagerConstant {

    private static final String TABLE_NAME = "uc_current_user";
    private static final int VERSION = 1;

    static final String UCMANAGER_JSON_DB = "{\"table\":\"" + TABLE_NAME + "\",\"version\":" + VERSION
            + ",\"fields\":[{\"name\":\"uid\",\"type\":\"INTEGER\",\"primary\":true},"
            + "{\"name\":\"data\",\"type\":\"TEXT\"}]}";

    private UCManagerConstant() {
    }

    static String getTableName() {
        return TABLE_NAME;
    }

    static int getVersion() {
        return VERSION;
    }
}
