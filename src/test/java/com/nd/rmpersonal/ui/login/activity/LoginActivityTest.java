/*
 * Covers LoginActivity with the single StandInServer account: a good login, two server-side
 * refusals, and a refusal made on the screen before any request. typeAndLogin opens a new screen,
 * fills both fields and clicks login. Each test then waits for either the next started screen or a
 * toast, and checks UCManager's current user and what AccountPrefs stored.
 */
package com.nd.rmpersonal.ui.login.activity;

import static com.nd.rmpersonal.ui.login.ScreenTester.awaitStarted;
import static com.nd.rmpersonal.ui.login.ScreenTester.awaitToast;
import static com.nd.rmpersonal.ui.login.ScreenTester.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.login.StandInTestBase;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Phone + password login against the UC stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends StandInTestBase {

    /**
     * Each call builds a new LoginActivity, so a second login within one test starts from an empty
     * screen.
     */
    private static LoginActivity typeAndLogin(String phone, String pwd) {
        LoginActivity login = show(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(pwd);
        login.findViewById(R.id.login_login_btn).performClick();
        return login;
    }

    @Test
    public void phoneAndPassword_signsIn_savesAccount_andOpensHome() throws Exception {
        LoginActivity login = typeAndLogin(PHONE, "secret1");

        String next = awaitStarted().getComponent().getShortClassName();
        assertTrue(next, next.endsWith("HomeActivity") || next.endsWith("ConvertDataActivity"));
        assertTrue(login.isFinishing());
        AccountPrefs prefs = new AccountPrefs(login);
        assertEquals(PHONE, prefs.getCurrUserName());
        assertEquals("secret1", prefs.getCurrUserPwd());
        // AccountPrefs keeps the uid as text keyed by phone, so the long uid is turned into a
        // string with "" + uid before comparing.
        assertEquals("" + UCManager.getInstance().getCurrentUser().getUser().getUid(),
                prefs.getUserIdByUserName(PHONE));
    }

    @Test
    public void wrongPassword_andUnknownAccount_showTheServerMessage() throws Exception {
        LoginActivity login = typeAndLogin(PHONE, "wrong-pw");
        // The toast shows the server's message for a wrong password, with no current user set and
        // the screen left open.
        assertEquals("password is not correct", awaitToast());
        assertNull(UCManager.getInstance().getCurrentUser());
        assertTrue(!login.isFinishing());

        // Without this reset, awaitToast would return the first toast at once instead of waiting
        // for the second.
        ShadowToast.reset();
        // A phone that resetServer never added, so the server answers that the account does not
        // exist.
        typeAndLogin("13900139000", "secret1");
        assertEquals("account does not exist", awaitToast());
    }

    @Test
    public void emptyPhone_isRefusedBeforeAnyRequest() {
        LoginActivity login = show(LoginActivity.class);
        Button button = (Button) login.findViewById(R.id.login_login_btn);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("secret1");
        // The button is disabled with the phone empty, yet performClick still runs its click
        // listener. That listener must refuse with the empty-phone tip and sign nobody in.
        assertTrue(!button.isEnabled());

        button.performClick();
        // Flushes work posted to the main looper, so any toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.register_phone_empty_tip), ShadowToast.getTextOfLatestToast());
        assertNull(UCManager.getInstance().getCurrentUser());
    }
}
