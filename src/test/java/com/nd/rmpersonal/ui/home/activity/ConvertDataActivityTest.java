/*
 * Covers the data conversion that runs after a model upgrade. The first test saves an event while
 * signed in, rebuilds the upgrade manager singleton so it checks local data afresh, and expects
 * the conversion screen to clear the upgrade flag, start home and finish. The second test signs a
 * first user through to home, snapshots that user's per-user preferences, signs out, and signs in
 * a second account whose event rows are forced to an old module version. It then expects login to
 * route through conversion, which rewrites the row version and leaves the first user's preferences
 * as they were.
 */
package com.nd.rmpersonal.ui.home.activity;

import static com.nd.rmpersonal.ui.login.ScreenTester.awaitStarted;
import static com.nd.rmpersonal.ui.login.ScreenTester.show;
import static com.nd.rmpersonal.ui.login.ScreenTester.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.upgrade.ModelUpgradeManager;
import com.nd.rmpersonal.ui.LoginHelper;
import com.nd.rmpersonal.ui.entry.EntryManager;
import com.nd.rmpersonal.ui.home.HomeTestBase;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

/**
 * Data saved before a model upgrade is converted on the conversion screen, which then opens home; also for a second
 * user who signs in after the first signed out.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertDataActivityTest extends HomeTestBase {

    @Test
    public void convertsLocalDataThenOpensHome() throws Exception {
        signIn(PHONE, PASSWORD);
        EventModel event = EventModel.createEventWithID();
        event.setEventTheme("会议");
        event.setEventTime(System.currentTimeMillis());
        new EventDao(RuntimeEnvironment.getApplication()).saveEventModel(event);
        // clearInstance drops the cached singleton so getInstance builds a new manager after the
        // event was saved.
        ModelUpgradeManager.clearInstance();
        ModelUpgradeManager upgrades = ModelUpgradeManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(upgrades.isLocalNeedUpgrade());

        // show starts the conversion screen; awaitStarted then waits for the next started
        // activity, which must be home.
        ConvertDataActivity convert = show(ConvertDataActivity.class);

        assertEquals(HomeActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(convert.isFinishing());
        assertFalse(upgrades.isLocalNeedUpgrade());
    }

    @Test
    public void secondUserSignedInAfterSignOutIsConverted() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        signIn(PHONE, PASSWORD);
        LoginHelper.afterLoginSuccess(app);
        assertEquals(HomeActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // Preferences named by the current user id; the copy taken next fixes their contents now,
        // so the final assertion compares against the state before the second user's conversion.
        SharedPreferences firstUserVersions = app.getSharedPreferences(
                String.valueOf(EntryManager.getInstance().getCurrentUserId()), Context.MODE_PRIVATE);
        Map<String, ?> firstVersions = new HashMap<>(firstUserVersions.getAll());
        // Both the app login state and the account client's state are cleared, so the next signIn
        // starts a fresh session for another user.
        LoginHelper.resetAppLoginState();
        UCManager.getInstance().clearLoginState();

        // The second account must exist on the test server before signIn can use it.
        StandInServer.Uc.addAccount("13900139000", PASSWORD);
        signIn("13900139000", PASSWORD);
        EventModel event = EventModel.createEventWithID();
        event.setEventTheme("讲座");
        new EventDao(app).saveEventModel(event);
        SQLiteDatabase db = RelationDbManager.getDb(app);
        // Forces every event row to module version 1 so local data needs an upgrade and the login
        // that follows routes to the conversion screen instead of home.
        db.execSQL("update t_event set module_version = 1");
        LoginHelper.afterLoginSuccess(app);
        Intent next = awaitStarted();
        assertEquals(ConvertDataActivity.class.getName(), next.getComponent().getClassName());

        show(ConvertDataActivity.class);
        assertEquals(HomeActivity.class.getName(), awaitStarted().getComponent().getClassName());
        Cursor version = db.rawQuery("select module_version from t_event where id = ?", new String[]{event.getId()});
        assertTrue(version.moveToFirst());
        // Conversion raised the row's module version to 2, read back as a string.
        assertEquals("2", version.getString(0));
        version.close();
        // The first user's entries are unchanged: converting the second user's data writes nothing
        // under the first user's id.
        assertEquals(firstVersions, firstUserVersions.getAll());
    }
}
