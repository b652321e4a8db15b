/*
 * Runs the account screens end to end against StandInServer, starting from the single account and
 * cleared sign-in state that StandInTestBase sets up before each test. Each test fills EditTexts
 * through type, clicks the screen's buttons, reads SMS codes straight from the server with
 * awaitSmsCode, and then checks which screen started next and what AccountPrefs holds. saveAccount
 * writes AccountPrefs as an earlier login would. The tests for signed-in screens call signIn
 * first, so UCManager has a current user before those screens open.
 */
package com.nd.rmpersonal.ui.login.activity;

import static com.nd.rmpersonal.ui.login.ScreenTester.await;
import static com.nd.rmpersonal.ui.login.ScreenTester.awaitStarted;
import static com.nd.rmpersonal.ui.login.ScreenTester.show;
import static com.nd.rmpersonal.ui.login.ScreenTester.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.login.StandInTestBase;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;
import com.nd.rmpersonal.ui.login.widget.LoginAccount;
import com.nd.rmpersonal.ui.setting.activity.MyAccountActivity;
import com.nd.rmpersonal.ui.userinfo.activity.UserInfoActivity;
import com.nd.rmpersonal.ui.userinfo.widget.CertificationItemView;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** Returning-user login, register, reset and modify password, change phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest extends StandInTestBase {

    /**
     * Replaces the whole text at once. The id must name an EditText on that activity, otherwise
     * the cast throws, or a null from findViewById makes setText throw.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The account is written through the application context, so every screen opened later reads
     * the same preferences. An empty pwd, as in the returning-user test, leaves the password to be
     * typed on the screen.
     */
    private static void saveAccount(String name, String pwd) {
        LoginAccount account = new LoginAccount();
        account.setUsername(name);
        account.setPwd(pwd);
        new AccountPrefs(RuntimeEnvironment.getApplication()).saveAccountData(account);
    }

    /**
     * Polls StandInServer until it has recorded a code for that phone, then reads it a second
     * time, because the lambda cannot hand its value out. If no code appears, ScreenTester.await
     * fails with an AssertionError.
     */
    private static String awaitSmsCode(final String phone) throws Exception {
        await(() -> StandInServer.Uc.lastSmsCode(phone) != null);
        return StandInServer.Uc.lastSmsCode(phone);
    }

    private static void assertHomeStarted() throws Exception {
        // The short class name is also the assertion message, so a failure shows which screen did
        // start instead of HomeActivity or ConvertDataActivity.
        String next = awaitStarted().getComponent().getShortClassName();
        assertTrue(next, next.endsWith("HomeActivity") || next.endsWith("ConvertDataActivity"));
    }

    @Test
    public void returningUser_typesOnlyThePassword() throws Exception {
        // Only the phone is saved. After the click, AccountPrefs is expected to hold the typed
        // PASSWORD as well.
        saveAccount(PHONE, "");
        UnFristLoginActivity screen = show(UnFristLoginActivity.class);
        assertEquals(PHONE, ((TextView) screen.findViewById(R.id.unfirst_login_phone_tv)).getText().toString());

        type(screen, R.id.unfirst_login_pwd_et, PASSWORD);
        screen.findViewById(R.id.unfrist_login_btn).performClick();

        assertHomeStarted();
        assertEquals(PASSWORD, new AccountPrefs(screen).getCurrUserPwd());
    }

    @Test
    public void register_withSmsCode() throws Exception {
        // resetServer added only PHONE, so this number is new to the server.
        String phone = "13912345678";
        ReigsterActivity screen = show(ReigsterActivity.class);
        type(screen, R.id.register_phone_et, phone);
        // Asks the server for a code for the typed phone. The server records it, and awaitSmsCode
        // waits for that record.
        screen.findViewById(R.id.register_auto_code_tv).performClick();
        String code = awaitSmsCode(phone);

        type(screen, R.id.register_auto_code_et, code);
        type(screen, R.id.register_pwd_et, "newpass1");
        screen.findViewById(R.id.register_commit_btn).performClick();

        assertHomeStarted();
        assertEquals(phone, new AccountPrefs(screen).getCurrUserName());
        // The uid comes from the session the registration opened. The user info screen is opened
        // only once the per-user database named uid plus _contact exists.
        long uid = UCManager.getInstance().getCurrentUser().getUser().getUid();
        await(() -> screen.getDatabasePath(uid + "_contact").exists());
        UserInfoActivity info = show(UserInfoActivity.class);
        LinearLayout rows = (LinearLayout) info.findViewById(R.id.certification_ll);
        // Every child of certification_ll is cast to CertificationItemView. Only the row titled
        // with the location string is clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            CertificationItemView row = (CertificationItemView) rows.getChildAt(i);
            if (row.getTitle().equals(info.getString(R.string.personal_info_location))) {
                row.performClick();
            }
        }
        // The row opens a dialog. Its lv_parent list fills after the click rather than during it,
        // hence await until it holds 34 entries.
        ListView provinces = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_parent);
        await(() -> provinces.getAdapter().getCount() == 34);
    }

    @Test
    public void retrievePassword_resetsItOnTheServer() throws Exception {
        RetrievePwdActivity screen = show(RetrievePwdActivity.class);
        type(screen, R.id.retrieve_pwd_phone_et, PHONE);
        screen.findViewById(R.id.retrieve_pwd_auto_code_tv).performClick();
        type(screen, R.id.retrieve_pwd_auto_code_et, awaitSmsCode(PHONE));
        type(screen, R.id.retrieve_pwd_et, "another1");
        type(screen, R.id.retrieve_confirm_pwd_et, "another1");
        screen.findViewById(R.id.retrieve_pwd_commit_btn).performClick();

        // A finishing screen marks the reset as accepted. signIn with the new password then fails
        // the test if the server still has the old one.
        await(screen::isFinishing);
        signIn(PHONE, "another1");
    }

    @Test
    public void modifyPassword_fromMyAccount_signsInAgain() throws Exception {
        signIn(PHONE, PASSWORD);
        saveAccount(PHONE, PASSWORD);
        MyAccountActivity account = show(MyAccountActivity.class);
        account.findViewById(R.id.psw_rl).performClick();
        // The started intent carries the modify title in extra_content_title. show(intent) opens
        // the class the intent names with that same intent, so its extras reach
        // RetrievePwdActivity.
        Intent intent = awaitStarted();
        assertEquals(account.getString(R.string.modify_pwd_activity_title), intent.getStringExtra("extra_content_title"));

        RetrievePwdActivity screen = (RetrievePwdActivity) show(intent);
        type(screen, R.id.retrieve_pwd_phone_et, PHONE);
        screen.findViewById(R.id.retrieve_pwd_auto_code_tv).performClick();
        type(screen, R.id.retrieve_pwd_auto_code_et, awaitSmsCode(PHONE));
        type(screen, R.id.retrieve_pwd_et, "changed1");
        type(screen, R.id.retrieve_confirm_pwd_et, "changed1");
        screen.findViewById(R.id.retrieve_pwd_commit_btn).performClick();

        // Unlike the plain retrieve flow, which is only expected to finish, this flow must open
        // home again and store the changed password.
        assertHomeStarted();
        assertEquals("changed1", new AccountPrefs(screen).getCurrUserPwd());
    }

    @Test
    public void changePhone_checksPassword_thenBindsTheNewNumber() throws Exception {
        signIn(PHONE, PASSWORD);
        saveAccount(PHONE, PASSWORD);
        UpdatePhoneActivity verify = show(UpdatePhoneActivity.class);
        type(verify, R.id.update_phone_old_pwd_et, "nope");
        verify.findViewById(R.id.update_phone_btn).performClick();
        // The toast is read without await, so the wrong-password refusal must be shown during the
        // click itself.
        assertEquals(verify.getString(R.string.update_phone_error_pwd_hint),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        type(verify, R.id.update_phone_old_pwd_et, PASSWORD);
        verify.findViewById(R.id.update_phone_btn).performClick();
        // The right password starts UpdatePhoneCommitActivity. show opens whatever class the
        // intent names, so the cast checks that target.
        UpdatePhoneCommitActivity commit = (UpdatePhoneCommitActivity) show(awaitStarted());

        String newPhone = "13712345678";
        type(commit, R.id.update_new_phone_et, newPhone);
        commit.findViewById(R.id.update_phone_auto_code_tv).performClick();
        type(commit, R.id.update_phone_auto_code_et, awaitSmsCode(newPhone));
        commit.findViewById(R.id.update_phone_commit_btn).performClick();
        // Committing asks for confirmation in a dialog, and btn_right is the button the test takes
        // as confirm.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_right).performClick();

        // The new phone reaches AccountPrefs after the click, so the test waits for it before
        // expecting LoginActivity. Clearing the session and signing in with the new phone and the
        // old password shows the server bound the number.
        await(() -> newPhone.equals(new AccountPrefs(commit).getCurrUserName()));
        assertEquals(LoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
        UCManager.getInstance().clearLoginState();
        signIn(newPhone, PASSWORD);
    }
}
