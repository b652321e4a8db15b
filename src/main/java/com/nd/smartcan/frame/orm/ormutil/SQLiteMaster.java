package com.nd.smartcan.frame.orm.ormutil;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.regex.Pattern;

/**
 * A row of SQLite's own catalogue table sqlite_master (one per table and index), read through ORMLite to compare
 * the columns of an existing table with its entity class.
 */
@DatabaseTable(tableName = "sqlite_master")
public class SQLiteMaster {

    @DatabaseField(columnName = "type")
    private String type;

    @DatabaseField(columnName = "name", id = true)
    private String name;

    @DatabaseField(columnName = "tbl_name")
    private String tbl_name;

    @DatabaseField(columnName = "sql")
    private String sql;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getSql() {
        return sql;
    }

    /** True when the table's CREATE statement declares the column (quoted or not). */
    public boolean isColumnExisted(String columnName) {
        if (sql == null || columnName == null) {
            return false;
        }
        int open = sql.indexOf('(');
        String columns = open < 0 ? sql : sql.substring(open + 1);
        return Pattern.compile("(^|[(,\\s])[`\"\\[]?" + Pattern.quote(columnName) + "[`\"\\]]?\\s",
                Pattern.CASE_INSENSITIVE).matcher(" " + columns).find();
    }
}
