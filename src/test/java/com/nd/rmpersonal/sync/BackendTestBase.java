package com.nd.rmpersonal.sync;

import android.app.Application;

import com.nd.rmpersonal.dao.DbTestSupport;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

import standin.AppBackendStandIn;
import standin.ContentServiceStandIn;
import standin.StandInServer;

/**
 * Tests against the app-backend stand-in: one account signed in (uid), its per-user database open.
 */
public abstract class BackendTestBase {

    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "secret1";

    protected Application app;
    protected long uid;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
        AppBackendStandIn.register();
        ContentServiceStandIn.register();
    }

    @Before
    public void signIn() {
        app = DbTestSupport.setUp();
        AppBackendStandIn.reset();
        UCManager.getInstance().clearLoginState();
        UCManager.releaseInstance();
        StandInServer.Uc.reset();
        uid = StandInServer.Uc.addAccount(PHONE, PASSWORD);
        UCManager.getInstance().login(PHONE, PASSWORD, "rm");
    }

    @After
    public void closeDb() {
        DbTestSupport.tearDown(app);
    }

    /** Waits while running what other threads post to the main looper (service binding, Rx observeOn, listeners). */
    protected static void waitOnMain(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            return condition.call();
        });
    }

    /** Waits up to 20 s for the condition (work of the sync threads). */
    protected static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(100);
        }
    }
}
