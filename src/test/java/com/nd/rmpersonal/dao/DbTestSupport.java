package com.nd.rmpersonal.dao;

import android.app.Application;

import com.nd.rmpersonal.alarm.AlarmStateManager;
import com.nd.rmpersonal.dao.contact_tag.ContactTagManager;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.upgrade.ModelUpgradeManager;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.robolectric.RuntimeEnvironment;

/**
 * Opens the per-user database of the not-logged-in user (id 0) for a test and closes it after, so
 * each test starts from its own fresh file.
 */
public final class DbTestSupport {

    private DbTestSupport() {
    }

    public static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextUtils.setContext(app);
        return app;
    }

    public static void tearDown(Application app) {
        RelationDbManager.close(app);
        // singletons that hold the closed database
        AlarmStateManager.clearInstance();
        ContactTagManager.clearInstance();
        ModelUpgradeManager.clearInstance();
        ServiceFactory.frequencyService = null;
    }
}
