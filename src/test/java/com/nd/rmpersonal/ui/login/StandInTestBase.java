package com.nd.rmpersonal.ui.login;

import com.nd.rmpersonal.ui.LoginHelper;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.Before;
import org.junit.BeforeClass;

import standin.StandInServer;

/** Screen tests against the stand-in server: one account (PHONE / PASSWORD), nobody signed in. */
public abstract class StandInTestBase {

    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "secret1";

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void resetServer() {
        StandInServer.Uc.reset();
        StandInServer.Uc.addAccount(PHONE, PASSWORD);
        UCManager.getInstance().clearLoginState();
        // as a sign-out does: no per-user cache of an earlier test's account stays
        LoginHelper.resetAppLoginState();
    }
}
