package com.nd.rmpersonal.ui.home.activity;

import static com.nd.rmpersonal.ui.login.ScreenTester.awaitStarted;
import static com.nd.rmpersonal.ui.login.ScreenTester.show;
import static com.nd.rmpersonal.ui.login.ScreenTester.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.upgrade.ModelUpgradeManager;
import com.nd.rmpersonal.ui.home.HomeTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Data saved before a model upgrade is converted on the conversion screen, which then opens home. */
@RunWith(RobolectricTestRunner.class)
public class ConvertDataActivityTest extends HomeTestBase {

    @Test
    public void convertsLocalDataThenOpensHome() throws Exception {
        signIn(PHONE, PASSWORD);
        EventModel event = EventModel.createEventWithID();
        event.setEventTheme("会议");
        event.setEventTime(System.currentTimeMillis());
        new EventDao(RuntimeEnvironment.getApplication()).saveEventModel(event);
        ModelUpgradeManager.clearInstance();
        ModelUpgradeManager upgrades = ModelUpgradeManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(upgrades.isLocalNeedUpgrade());

        ConvertDataActivity convert = show(ConvertDataActivity.class);

        assertEquals(HomeActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(convert.isFinishing());
        assertFalse(upgrades.isLocalNeedUpgrade());
    }
}
