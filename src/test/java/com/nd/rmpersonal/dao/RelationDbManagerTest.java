/*
 * Checks the per-user database that RelationDbManager opens and DatabaseInitializer seeds. A fresh
 * file must reach version 23 with all tables, and a hand-built version 6 file must be upgraded to
 * 23 with the later tables and columns. Seeding twice must leave one set of rows with the location
 * data loaded, and a seed that fails partway must run in full on the next launch. The helpers read
 * sqlite_master and column metadata through raw cursors, and each one closes its cursor in
 * finally.
 */
package com.nd.rmpersonal.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.alarm.LocationDao;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.LocationModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RelationDbManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = DbTestSupport.setUp();
    }

    @After
    public void tearDown() {
        DbTestSupport.tearDown(app);
    }

    @Test
    public void freshDatabaseIsCreatedAtVersion23WithAllTables() {
        SQLiteDatabase db = RelationDbManager.getDb(app);
        assertEquals(23, db.getVersion());
        assertTrue(hasTable(db, "t_statistics_record"));
        assertTrue(hasTable(db, "t_location_en"));
    }

    @Test
    public void upgradeFromVersion6RunsTheLaterSteps() {
        // A version 6 file with only the tables the v7+ steps alter.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("0_contact"), null);
        // Only these tables exist in the old file, so each upgrade step from 7 on must work with
        // tables it alters here or creates itself.
        old.execSQL("create table t_contact (id VARCHAR(36) primary key, name VARCHAR)");
        old.execSQL("create table t_tag (id VARCHAR(36), user_id BIGINT)");
        old.execSQL("create table t_max_version (max_version BIGINT, table_name VARCHAR(32), user_id BIGINT)");
        old.execSQL("create table t_alarm (id VARCHAR(36))");
        old.execSQL("create table t_message (id VARCHAR(36), user_id BIGINT)");
        old.execSQL("create table t_family (id VARCHAR(36))");
        // The version is set to 6 and the file is closed before getDb, so the manager finds an
        // older file and takes the upgrade path rather than creating the schema.
        old.setVersion(6);
        old.close();

        SQLiteDatabase db = RelationDbManager.getDb(app);

        assertEquals(23, db.getVersion());
        assertTrue("v7 creates t_location_en", hasTable(db, "t_location_en"));
        assertTrue("v9 creates t_personalinfo", hasTable(db, "t_personalinfo"));
        assertTrue("v23 creates t_statistics_record", hasTable(db, "t_statistics_record"));
        assertTrue(hasColumn(db, "t_contact", "importance"));
        assertTrue(hasColumn(db, "t_contact", "data_state"));
    }

    @Test
    public void seedRunsOnceAndFillsLocations() {
        // Running init a second time must not add seed rows again, so t_max_version still holds 11
        // rows.
        new DatabaseInitializer().init(app);
        new DatabaseInitializer().init(app);

        SQLiteDatabase db = RelationDbManager.getDb(app);
        assertEquals(11, count(db, "select count(*) from t_max_version"));
        LocationDao locations = (LocationDao) ServiceFactory.getService(app, 7);
        // Level 0 gives 34 top-level locations. The list under code 35 is not empty, and its first
        // entry has type 0 and a trace that joins the parent and child names with " - ".
        List<LocationModel> provinces = locations.findCnLocationByLevel(0);
        assertEquals(34, provinces.size());
        List<LocationModel> cities = locations.findCnLocation("35");
        assertFalse(cities.isEmpty());
        LocationModel fuzhou = cities.get(0);
        assertEquals(0, fuzhou.getType());
        assertEquals("福建 - 福州市", locations.getLocationTrace(fuzhou));
    }

    @Test
    public void seedInterruptedOnFirstLaunchRunsAgainOnTheNext() {
        // the process dies while the location script is being read
        Context dying = new ContextWrapper(app) {
            // Only getAssets is overridden, so init runs normally until it asks for assets, and
            // then the exception leaves it partway through.
            @Override
            public AssetManager getAssets() {
                throw new IllegalStateException("process killed");
            }
        };
        try {
            // The exception is expected and ignored. What the test checks is the state init leaves
            // behind.
            new DatabaseInitializer().init(dying);
        } catch (IllegalStateException expected) {
        }

        // A normal init afterwards must not treat the seed as already done, so all 34 top-level
        // locations are present.
        new DatabaseInitializer().init(app);

        LocationDao locations = (LocationDao) ServiceFactory.getService(app, 7);
        assertEquals(34, locations.findCnLocationByLevel(0).size());
    }

    private static boolean hasTable(SQLiteDatabase db, String table) {
        // A table exists when sqlite_master holds exactly one row of type table with that name.
        return count(db, "select count(*) from sqlite_master where type='table' and name='" + table + "'") == 1;
    }

    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        // limit 0 returns no rows but still exposes the column names, so getColumnIndex is below 0
        // only for a missing column.
        Cursor c = db.rawQuery("select * from " + table + " limit 0", null);
        try {
            return c.getColumnIndex(column) >= 0;
        } finally {
            c.close();
        }
    }

    private static int count(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        try {
            // count(*) always yields exactly one row, so the result of moveToFirst is not checked.
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }
}
