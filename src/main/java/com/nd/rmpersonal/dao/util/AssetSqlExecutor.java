/*
 * Runs the SQL statements in an asset text file against a database inside one transaction. Lines
 * are gathered until one ends with a semicolon, and then that statement is executed and the buffer
 * is cleared. If the asset cannot be opened, the error is logged and no transaction is started.
 */
package com.nd.rmpersonal.dao.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetSqlExecutor {

    public static void executeAssetsSQL(Context context, SQLiteDatabase db, String filename) {
        try {
            InputStream is = context.getAssets().open(filename);
            InputStreamReader inputReader = new InputStreamReader(is);
            BufferedReader bufferReader = new BufferedReader(inputReader);
            String line = "";
            String sql = "";
            db.beginTransaction();
            try {
                while ((line = bufferReader.readLine()) != null) {
                    // Lines are joined with nothing between them, so tokens split across lines
                    // depend on the spaces already in the file. Text after the last semicolon is
                    // never run.
                    sql += line;
                    if (line.trim().endsWith(";")) {
                        // Every semicolon in the gathered text is removed, e.g. "DELETE FROM t;"
                        // runs as "DELETE FROM t".
                        sql = sql.replace(";", "");
                        Log.i("DBUtil", sql);
                        // A failing statement is only logged, so later statements still run and
                        // the transaction still commits.
                        try {
                            db.execSQL(sql);
                        } catch (Exception e) {
                            Log.e("DBUtil", "executeAssetsSQL error" + e.getMessage());
                        }
                        sql = "";
                    }
                }
                // Reached only when reading finishes; otherwise endTransaction rolls back every
                // statement, including those that succeeded.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // 读取失败时不提交事务
            } finally {
                bufferReader.close();
                is.close();
                inputReader.close();
                db.endTransaction();
            }
        } catch (IOException e) {
            Log.e("DBUtil", "executeAssetsSQL error" + e.getMessage());
        }
    }
}
