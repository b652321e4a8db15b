package com.nd.smartcan.datalayer.db;

import java.util.Map;

/**
 * Helpers for data sources that read the local database.
 */
public final class DbDataSource {

    private DbDataSource() {
    }

    /**
     * Puts the bound values into ${name} arguments of a where clause (single quotes in a value are
     * doubled, so a value stays inside the quotes the clause puts around it).
     */
    public static String replaceArgument(Map<String, Object> bindParam, String wc) {
        if (wc == null || bindParam == null) {
            return wc;
        }
        String result = wc;
        for (Map.Entry<String, Object> e : bindParam.entrySet()) {
            String value = e.getValue() == null ? "" : e.getValue().toString().replace("'", "''");
            result = result.replace("${" + e.getKey() + "}", value);
        }
        return result;
    }
}
