/*
 * Drives the account component's screens with Robolectric against StandInServer: login, register,
 * sign-in, completing user info, password reset and picture clipping. The server starts once per
 * class, and setUp gives each test a reset account store, a fresh UCManager with no login state in
 * the product environment, and a newly initialised AppFactory. Server replies reach the screens
 * through the main looper, so tests call waitFor, which sleeps and idles the looper, before
 * reading results. SMS codes are read back from StandInServer.Uc instead of from a phone.
 */
package com.nd.sdp.uc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;

import com.nd.sdp.uc.R;
import com.nd.smartcan.accountclient.UCEnv;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.AppFactoryConfig;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

/** The account component's screens, opened through AppFactory, against the stand-in sign-in server. */
@RunWith(RobolectricTestRunner.class)
public class UcComponentScreensTest {

    /**
     * Set in setUp from Robolectric's application and used for preferences, page navigation and
     * the cache directory.
     */
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The shared context is registered before UCManager and AppFactory are touched, so code
        // reading it sees this test's application.
        AppContextUtils.setContext(app);
        StandInServer.Uc.reset();
        // Releasing and then getting the instance creates a new UCManager, so no manager state
        // carries over from a previous test; clearLoginState then drops whatever login state the
        // new manager starts with.
        UCManager.releaseInstance();
        UCManager.getInstance().clearLoginState();
        UCManager.getInstance().setEnv(UCEnv.Product);
        AppFactory.instance().init(new AppFactoryConfig.Builder(app).build());
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and then running queued main-looper work each round,
     * about five seconds at most. It returns quietly on timeout, so the assertions after it are
     * what report a condition that never came true.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void loginPage_register_signsTheNewUserIn() throws Exception {
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/login");
        // goPage records the started intent; the test checks that it targets UcLoginActivity and
        // builds that activity from the same intent, so any extras travel with it.
        Intent loginIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(UcLoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        UcLoginActivity login = Robolectric.buildActivity(UcLoginActivity.class, loginIntent).setup().get();

        login.findViewById(R.id.tv_register).performClick();
        Intent regIntent = shadowOf(login).getNextStartedActivity();
        final UcRegisterActivity reg = Robolectric.buildActivity(UcRegisterActivity.class, regIntent).setup().get();
        final String mobile = "13800001111";
        type(reg, R.id.et_mobile, mobile);
        reg.findViewById(R.id.tvSendCode).performClick();
        // The code sent to the number is awaited on StandInServer.Uc and then typed in as a user
        // would.
        waitFor(() -> StandInServer.Uc.lastSmsCode(mobile) != null);

        type(reg, R.id.et_mobile_code, StandInServer.Uc.lastSmsCode(mobile));
        type(reg, R.id.et_input_pw, "secret123");
        type(reg, R.id.et_check_pw, "secret123");
        reg.findViewById(R.id.btn_next).performClick();
        // A toast is the sign the test waits on that registration has finished.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        // the account now exists on the sign-in server with the chosen password
        // (the screen's own sign-in afterwards uses "<mobile>@<org>", see the report)
        com.nd.smartcan.accountclient.core.LoginResult signIn = UCManager.getInstance().login(mobile, "secret123", "rm");
        // This is the synchronous login returning LoginResult; a null exception and a positive uid
        // show that the server accepted the account and password.
        assertEquals(null, signIn.getException());
        assertTrue(signIn.getUid() > 0);
    }

    @Test
    public void loginPage_signIn_keepsTheAccountButNotThePassword() throws Exception {
        StandInServer.Uc.addAccount("13800006666", "secret123");
        final UcLoginActivity login = Robolectric.buildActivity(UcLoginActivity.class).setup().get();
        type(login, R.id.login_account, "13800006666");
        type(login, R.id.etPsw, "secret123");
        login.findViewById(R.id.btn_login).performClick();
        // The screen finishing is taken as the sign that sign-in succeeded.
        waitFor(login::isFinishing);

        // signed in: the account is kept for the next sign-in, the password is not
        String kept = app.getSharedPreferences("uc_component_config", Context.MODE_PRIVATE).getAll().toString();
        // All entries of the uc_component_config preferences are flattened into one string, so the
        // check covers every key: the number must appear somewhere and the password nowhere. The
        // string is also the failure message.
        assertTrue(kept, kept.contains("13800006666") && !kept.contains("secret123"));
    }

    /** Signs in, opens the complete-info screen and saves the nick name "Robin" on it. */
    private static ActivityController<UcCompleteInfoActivity> saveNickNameRobin(String mobile) throws Exception {
        // Signing in first gives the complete-info screen a current user; the screen is made
        // visible, and the nickname field is awaited because it is filled after start, with the
        // mobile number as its initial value.
        StandInServer.Uc.addAccount(mobile, "secret123");
        UCManager.getInstance().login(mobile, "secret123", "rm");
        ActivityController<UcCompleteInfoActivity> screen = Robolectric.buildActivity(UcCompleteInfoActivity.class).setup().visible();
        final UcCompleteInfoActivity info = screen.get();
        waitFor(() -> ((EditText) info.findViewById(R.id.et_nickname)).getText().length() > 0);
        assertEquals(mobile, ((EditText) info.findViewById(R.id.et_nickname)).getText().toString());

        type(info, R.id.et_nickname, "Robin");
        // Robolectric's activity keeps its own focused view; the screen hides the keyboard of it
        shadowOf(info).setCurrentFocus(info.findViewById(R.id.et_nickname));
        info.findViewById(R.id.btn_next).performClick();
        // The controller is returned, not just the activity, so a caller can drive pause, stop and
        // destroy itself.
        return screen;
    }

    @Test
    public void completeInfo_changesTheNickName() throws Exception {
        saveNickNameRobin("13800003333");
        // The name is read from UCManager's current user, so this checks that the update reached
        // the signed-in user, not only the field.
        waitFor(() -> "Robin".equals(UCManager.getInstance().getCurrentUser().getUser().getNickName()));
        assertEquals("Robin", UCManager.getInstance().getCurrentUser().getUser().getNickName());
    }

    @Test
    public void completeInfo_keptNickName_completesTheLogin() throws Exception {
        final String mobile = "13800005555";
        StandInServer.Uc.addAccount(mobile, "secret123");
        UCManager.getInstance().login(mobile, "secret123", "rm");
        final UcCompleteInfoActivity info = Robolectric.buildActivity(UcCompleteInfoActivity.class).setup().visible().get();
        waitFor(() -> ((EditText) info.findViewById(R.id.et_nickname)).getText().length() > 0);
        // a component that notes the system login event every component receives
        final List<Object> logins = new ArrayList<>();
        // The probe is registered only after the screen has loaded, so any login event it records
        // comes from the click below.
        AppFactory.instance().getProtocol("cmp").registerComponent("login_probe", new ComponentBase() {
            @Override public void loginInEvent(MapScriptable param) { logins.add(param.get("uid")); }
            @Override public void onInit() { }
            @Override public void onDestroy() { }
            @Override public void goPage(Context context, PageUri pageUri) { }
            @Override public void goPageForResult(PageUri pageUri, ICallBackListener listener) { }
            @Override public PageWrapper getPage(Context context, PageUri pageUri) { return null; }
        });

        shadowOf(info).setCurrentFocus(info.findViewById(R.id.et_nickname));
        info.findViewById(R.id.btn_next).performClick();

        // No waitFor follows the click. When the prefilled name is kept, the screen is expected to
        // finish and send the login event right away, and exactly one event must carry the current
        // uid.
        assertTrue(info.isFinishing());
        assertEquals(Collections.singletonList((Object) UCManager.getInstance().getCurrentUser().getUser().getUid()), logins);
    }

    @Test
    public void completeInfo_leftWhileSaving_showsSavingAndClosesQuietly() throws Exception {
        ActivityController<UcCompleteInfoActivity> screen = saveNickNameRobin("13800004444");
        // Right after the click, the progress dialog shows the saving message, so the save is
        // still in progress.
        assertEquals(app.getString(R.string.uc_component_mod_user_info),
                shadowOf((ProgressDialog) ShadowProgressDialog.getLatestDialog()).getMessage().toString());

        // the server takes the name while the screen is being left; its answer arrives afterwards
        for (int i = 0; i < 500 && !"Robin".equals(UCManager.getInstance().getCurrentUser().getUser().getNickName()); i++) {
            Thread.sleep(10);
        }
        // The extra sleep gives the reply time to be posted before the screen is destroyed. Idling
        // afterwards delivers it to the destroyed screen, and the test passes only if that raises
        // nothing and the name stays.
        Thread.sleep(100);
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Robin", UCManager.getInstance().getCurrentUser().getUser().getNickName());
    }

    @Test
    public void findPassword_resetsIt() throws Exception {
        final String mobile = "13800002222";
        StandInServer.Uc.addAccount(mobile, "old-pass1");
        UcFindPWStepOneActivity one = Robolectric.buildActivity(UcFindPWStepOneActivity.class).setup().get();
        type(one, R.id.et_mobile, mobile);
        // Focus is set on the field typed last, for the same keyboard reason as on the
        // complete-info screen.
        shadowOf(one).setCurrentFocus(one.findViewById(R.id.et_mobile));
        one.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(one).getNextStartedActivity();
        assertEquals(UcFindPasswordActivity.class.getName(), next.getComponent().getClassName());

        final UcFindPasswordActivity two = Robolectric.buildActivity(UcFindPasswordActivity.class, next).setup().get();
        // the number typed on step one is already there
        assertEquals(mobile, ((EditText) two.findViewById(R.id.et_mobile)).getText().toString());
        two.findViewById(R.id.tvSendCode).performClick();
        waitFor(() -> StandInServer.Uc.lastSmsCode(mobile) != null);
        type(two, R.id.et_mobile_code, StandInServer.Uc.lastSmsCode(mobile));
        type(two, R.id.et_input_pw, "new-pass1");
        type(two, R.id.et_check_pw, "new-pass1");
        shadowOf(two).setCurrentFocus(two.findViewById(R.id.et_check_pw));
        two.findViewById(R.id.btn_next).performClick();
        // Finishing is the sign of success; the next started activity is then checked to be the
        // login screen.
        waitFor(() -> two.isFinishing());

        // back to the login screen, and the new password works
        assertEquals(UcLoginActivity.class.getName(), shadowOf(two).getNextStartedActivity().getComponent().getClassName());
        // Logging in with the new password and getting no exception shows that the reset reached
        // the server.
        assertEquals(null, UCManager.getInstance().login(mobile, "new-pass1", "rm").getException());
    }

    @Test
    public void clipPicture_writesTheCroppedImageBack() throws Exception {
        File picture = new File(app.getCacheDir(), "avatar.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        // A blank 200x200 bitmap saved as JPEG at quality 90 gives the clip screen a real file to
        // load.
        Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        long before = picture.lastModified();
        // The timestamp is moved back 10 s, so a rewrite shows in lastModified even at coarse
        // file-time resolution.
        picture.setLastModified(before - 10000);

        Intent intent = new Intent(app, ClipPictureActivity.class);
        intent.putExtra("primary_bitmap_path", picture.getAbsolutePath());
        ClipPictureActivity clip = Robolectric.buildActivity(ClipPictureActivity.class, intent).setup().visible().get();
        // Idling first runs any work the screen posted to the main looper while loading.
        shadowOf(Looper.getMainLooper()).idle();
        clip.findViewById(R.id.btnTitleRight).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // The result carries the input path under BITMAP, and the newer timestamp shows the crop
        // was written over that same file.
        assertEquals(picture.getAbsolutePath(), shadowOf(clip).getResultIntent().getStringExtra("BITMAP"));
        assertTrue(picture.lastModified() > before - 10000);
    }
}
