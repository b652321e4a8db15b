/*
 * Checks the launch screen: the test application and AppFactory come up with the uc component, the
 * signature check fails and is toasted, and SplashActivity later moves on. It opens the guide on a
 * first run and FristLoginActivity on a later run with no saved account. Two seconds after the
 * failed check it kills the process and AppFactory is no longer inited. Timing is driven by
 * idleFor on the main looper, so delays are stepped rather than waited out.
 */
package com.nd.rmpersonal.ui.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.nd.rmpersonal.ContainerApplication;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** The signature check runs on its own thread and reports through the main looper. */
    private static String awaitToast() throws InterruptedException {
        // Sleeps before each idle so the checking thread has time to post. After 500 rounds it
        // stops and returns whatever is there, possibly null, which then fails the equality check.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static SplashActivity launch(Application app) {
        // Resolving the launch intent through the package manager checks that SplashActivity is
        // the launcher entry, and that intent is then used to start it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void firstRun_splashThenGuide_andFailedCheckIsToasted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ContainerApplication);
        assertTrue(AppFactory.instance().isInited());
        assertNotNull(AppFactory.instance().getComponent("com.nd.sdp.uc_component"));

        SplashActivity splash = launch(app);
        assertEquals(app.getString(R.string.check_invalid_app_statement), awaitToast());
        // Right after the toast nothing has been started yet, so the next screen comes only after
        // a delay.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Moving the looper clock one second runs the delayed start. The guide is expected there,
        // with the splash finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedCheck_endsTheAppTwoSecondsLater() throws Exception {
        SplashActivity splash = launch(RuntimeEnvironment.getApplication());
        awaitToast();
        // The process is not killed yet right after the toast. It is killed only once the clock
        // moves two seconds, after which AppFactory reports not inited.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(AppFactory.instance().isInited());
    }

    @Test
    public void laterRun_withoutSavedAccount_opensFirstLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A false start state is what makes this a later run. With no account saved in
        // AccountPrefs, the splash is expected to open FristLoginActivity instead of the guide.
        new AccountPrefs(app).setStartState(false);

        SplashActivity splash = launch(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FristLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
