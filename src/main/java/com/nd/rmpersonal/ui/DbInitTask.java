/*
 * Runnable that sets up the relational database with the application context, then initialises the
 * DAO layer with the given context, in that order. LoginHelper runs it on a new background thread.
 */
package com.nd.rmpersonal.ui;

import android.content.Context;

import com.nd.rmpersonal.dao.DatabaseInitializer;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.smartcan.frame.util.AppContextUtils;

final class DbInitTask implements Runnable {
    final Context context;

    DbInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // init RelationDB
        RelationDbManager.getDb(AppContextUtils.getContext());
        // init dao
        new DatabaseInitializer().init(context);
    }
}
