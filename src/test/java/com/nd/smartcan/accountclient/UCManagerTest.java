/*
 * Exercises UCManager's account operations against StandInServer.Uc: password login with its
 * success and failure codes, SMS-code registration, password reset, mobile change, and restoring
 * and logging out a stored user. Each test starts with restart, which discards the manager, and a
 * reset of the server's accounts. Asynchronous logins go through login, which passes a Result
 * callback and idles the main looper until the callback has fired. Other calls are synchronous,
 * and SMS codes are read back from the server.
 */
package com.nd.smartcan.accountclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Sign-in jobs through UCManager against the UC stand-in server (the manifest's Application starts the framework).
 */
@RunWith(RobolectricTestRunner.class)
public class UCManagerTest {

    /**
     * The org name passed with every login, SMS and register call.
     */
    private static final String ORG = "rm";

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        // restart runs before the server reset, so no signed-in user from an earlier test remains
        // in the manager.
        restart();
        StandInServer.Uc.reset();
    }

    /** As at the next start of the app: a new UCManager reads the current user from the local store. */
    static void restart() {
        // clearLoginState is called on the old instance before it is released.
        // logoutAndRestoreFromLocalStore shows the stored user still comes back afterwards, so
        // this leaves the local record that logout removes.
        UCManager.getInstance().clearLoginState();
        UCManager.releaseInstance();
    }

    /** Result of an async login, filled on the main thread. */
    static class Result implements LoginCallback {
        /**
         * Written by the callback on the main thread and read by the test thread after idling.
         * done is set on all three outcomes, including cancel, so user and error can both be null.
         */
        CurrentUser user;
        AccountException error;
        boolean done;

        @Override
        public void onSuccess(CurrentUser user) {
            this.user = user;
            done = true;
        }

        @Override
        public void onFailed(AccountException e) {
            error = e;
            done = true;
        }

        @Override
        public void onCanceled() {
            done = true;
        }
    }

    /**
     * Waits up to 500 rounds of 10 ms, idling the main looper each round, and fails the test if no
     * callback arrived. A failed login still returns normally with error set, which the failure
     * tests rely on.
     */
    static Result login(String name, String password) throws InterruptedException {
        Result r = new Result();
        UCManager.getInstance().login(name, password, ORG, r);
        for (int i = 0; i < 500 && !r.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("login callback", r.done);
        return r;
    }

    @Test
    public void loginWithPhoneAndPassword() throws Exception {
        long uid = StandInServer.Uc.addAccount("13800000001", "secret1");

        Result r = login("13800000001", "secret1");

        assertNull(r.error);
        assertEquals(uid, r.user.getUser().getUid());
        assertNotNull(r.user.getMacToken().getAccessToken());
        assertEquals(uid, UCManager.getInstance().getCurrentUser().getUser().getUid());
    }

    @Test
    public void loginFailuresCarryServerCode() throws Exception {
        StandInServer.Uc.addAccount("13800000002", "secret2");

        Result wrongPassword = login("13800000002", "nope");
        // A number never added gives the account-not-exist code, which differs from the
        // wrong-password code given for a known number.
        Result unknown = login("13800000099", "secret2");

        assertEquals(Code.PASSWORD_NOT_CORRECT.getCode(), wrongPassword.error.getCode());
        assertEquals(Code.ACCOUNT_NOT_EXIST.getCode(), unknown.error.getCode());
        // Neither failure leaves a current user.
        assertNull(UCManager.getInstance().getCurrentUser());
    }

    @Test
    public void registerWithSmsCodeThenLogin() throws Exception {
        UCManager uc = UCManager.getInstance();
        uc.sendSMSCodeToUser("13800000003", ORG, SMSOpType.REGISTER);
        try {
            // The wrong code must throw SMS_INVALID, and it does not stop the registration with
            // the right code that follows.
            uc.registeUser("13800000003", "pw3333", "000000x", ORG, null);
            fail("wrong code accepted");
        } catch (AccountException e) {
            assertEquals(Code.SMS_INVALID.getCode(), e.getCode());
        }

        // The code used is the last one the server sent to this number.
        User user = uc.registeUser("13800000003", "pw3333", StandInServer.Uc.lastSmsCode("13800000003"), ORG, null);

        assertTrue(user.getUid() > 0);
        assertEquals(user.getUid(), login("13800000003", "pw3333").user.getUser().getUid());
    }

    @Test
    public void resetPasswordWithSmsCode() throws Exception {
        StandInServer.Uc.addAccount("13800000004", "old444");
        UCManager uc = UCManager.getInstance();
        uc.sendSMSCodeToUser("13800000004", ORG, SMSOpType.RESETPWD);

        assertTrue(uc.resetPassword("13800000004", "new444", StandInServer.Uc.lastSmsCode("13800000004"), ORG));

        // After the reset, the old password fails with the password code and the new one signs in.
        assertEquals(Code.PASSWORD_NOT_CORRECT.getCode(), login("13800000004", "old444").error.getCode());
        assertNull(login("13800000004", "new444").error);
    }

    @Test
    public void updateMobileOfCurrentUser() throws Exception {
        StandInServer.Uc.addAccount("13800000005", "pw5555");
        login("13800000005", "pw5555");
        UCManager uc = UCManager.getInstance();
        // The code is sent to the new number, and that number's code is the one updateMobile
        // takes.
        uc.sendSMSCodeToUser("13900000005", ORG, SMSOpType.UPDATEMOBILE);

        uc.getCurrentUser().updateMobile("13900000005", StandInServer.Uc.lastSmsCode("13900000005"));

        assertEquals("13900000005", uc.getCurrentUser().getUserInfo().getMobile());
        // Signing in with the new number and the unchanged password shows that the server moved
        // the account.
        assertNull(login("13900000005", "pw5555").error);
    }

    @Test
    public void logoutAndRestoreFromLocalStore() throws Exception {
        StandInServer.Uc.addAccount("13800000006", "pw6666");
        long uid = login("13800000006", "pw6666").user.getUser().getUid();

        // restart drops the in-memory manager, so the user read next comes from the local store.
        restart();
        CurrentUser restored = UCManager.getInstance().getCurrentUser();
        assertEquals(uid, restored.getUser().getUid());

        UCManager.getInstance().logout(RuntimeEnvironment.getApplication());
        assertNull(UCManager.getInstance().getCurrentUser());
        // A second restart after logout still finds no user, so logout removed the stored record
        // as well.
        restart();
        assertNull(UCManager.getInstance().getCurrentUser());
    }
}
