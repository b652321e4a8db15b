/*
 * Checks that ModelUpgradeManager upgrades event rows whose module_version is behind. An event
 * with one audio is saved and its version is forced to 0 in SQL. compareModelVersionLocal must
 * then raise the version to 2, set the audio's sync_state to 2, and leave nothing pending.
 * ModelVersionStore is emptied in both setUp and tearDown, so versions stored by other tests
 * cannot make the upgrade look done or pending.
 */
package com.nd.rmpersonal.dao.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.DbTestSupport;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.version.ModelVersionStore;
import com.nd.rmpersonal.ui.audio.model.AudioModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ModelUpgradeManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = DbTestSupport.setUp();
        ModelVersionStore.getInstance().removeAlldata();
    }

    @After
    public void tearDown() {
        ModelVersionStore.getInstance().removeAlldata();
        DbTestSupport.tearDown(app);
    }

    @Test
    public void oldEventRowsAreUpgradedOnceAndTheirAudioIsRegistered() {
        EventModel event = EventModel.createEventWithID();
        AudioModel audio = new AudioModel();
        audio.setName("录音1");
        audio.setCsName("a1.amr");
        event.setAudios(Arrays.asList(audio));
        ((EventDao) ServiceFactory.getService(app, 2)).saveEventModel(event);
        SQLiteDatabase db = RelationDbManager.getDb(app);
        // Forcing version 0 makes this freshly saved row look old, which is the state
        // isLocalNeedUpgrade reports as needing work.
        db.execSQL("update t_event set module_version = 0");

        ModelUpgradeManager manager = ModelUpgradeManager.getInstance(app);
        assertTrue(manager.isLocalNeedUpgrade());

        manager.compareModelVersionLocal();

        assertEquals("2", value(db, "select module_version from t_event where id = ?", event.getId()));
        assertEquals("2", value(db, "select sync_state from t_audio where relation_id = ?", event.getId()));
        // Once the row is at version 2, the check reports false, so the upgrade does not run
        // again.
        assertFalse(manager.isLocalNeedUpgrade());
    }

    private static String value(SQLiteDatabase db, String sql, String arg) {
        Cursor c = db.rawQuery(sql, new String[]{arg});
        try {
            // Returns null when no row matches, so a missing row fails the assertion instead of
            // throwing.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
