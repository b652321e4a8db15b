/*
 * Walks the gesture lock through five flows: turning it on from settings after a password check,
 * passing the start-up verify screen, five wrong patterns leading to the countdown screen,
 * forgetting the gesture while resetting, and turning it off and then deleting it.
 * signedInWithGesture builds a signed-in state with the account saved and a pattern stored per
 * user id in AccountPrefs. Gesture screens are created with window focus so their pad exists, and
 * draw turns a digit string into touch events on that pad. Results are read back through
 * AccountPrefs, the tip text, toasts and the next started intent.
 */
package com.nd.rmpersonal.ui.lock.activity;

import static com.nd.rmpersonal.ui.login.ScreenTester.await;
import static com.nd.rmpersonal.ui.login.ScreenTester.awaitStarted;
import static com.nd.rmpersonal.ui.login.ScreenTester.show;
import static com.nd.rmpersonal.ui.login.ScreenTester.signIn;
import static com.nd.rmpersonal.ui.login.ScreenTester.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.lock.widget.GestureLockView;
import com.nd.rmpersonal.ui.login.StandInTestBase;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;
import com.nd.rmpersonal.ui.login.activity.UnFristLoginActivity;
import com.nd.rmpersonal.ui.login.widget.LoginAccount;
import com.nd.rmpersonal.ui.setting.activity.AuthenticateActivity;
import com.nd.rmpersonal.ui.setting.activity.GesturePswSetting;
import com.nd.rmpersonal.ui.setting.activity.SettingActivity;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Gesture lock: turn on from settings, verify at start, five wrong tries, forget, turn off. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest extends StandInTestBase {

    /**
     * Points are numbered 1 to 9 row by row on a 3×3 pad; this pattern joins four of them.
     */
    private static final String PATTERN = "1235";

    /**
     * The current user's id as a string, the key under which the lock pattern and on state are
     * stored; it needs a signed-in user.
     */
    private static String uid() {
        return "" + UCManager.getInstance().getCurrentUser().getUser().getUid();
    }

    private static AccountPrefs prefs() {
        return new AccountPrefs(RuntimeEnvironment.getApplication());
    }

    /** Signed in with the account saved (as after a login) and a gesture set and switched on. */
    private static void signedInWithGesture() throws Exception {
        signIn(PHONE, PASSWORD);
        LoginAccount account = new LoginAccount();
        account.setUsername(PHONE);
        account.setPwd(PASSWORD);
        // The account is saved as a login would save it, then the pattern and the on state are
        // stored under the current user id.
        prefs().saveAccountData(account);
        prefs().saveCurLockPwdToSP(PATTERN, uid());
        prefs().saveCurLockStateToSP(true, uid());
    }

    /** Shows a gesture screen as Android does, with window focus (which builds the pad). */
    private static <T extends Activity> T showFocused(Class<T> cls, Intent intent) {
        // windowFocusChanged(true) after setup delivers the focus the gesture screens use to build
        // the pad; idling then runs any layout work they post.
        T activity = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Draws a pattern of points '1'..'9' on the pad of a gesture screen. */
    private static void draw(Activity screen, int containerId, String pattern) {
        ViewGroup container = (ViewGroup) screen.findViewById(containerId);
        // The pad is taken as the container's last child.
        GestureLockView pad = (GestureLockView) container.getChildAt(container.getChildCount() - 1);
        // The grid square's side is the pad's smaller dimension, or the container width while the
        // pad has no size yet.
        float side = pad.getWidth() > 0 ? Math.min(pad.getWidth(), pad.getHeight()) : container.getWidth();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < pattern.length(); i++) {
            // Each digit maps to a cell centre: p = digit − 1, column p % 3, row p / 3, cells
            // side/3 wide and offset by side/6; with side 900, digit 5 gives p 4, column 1, row 1,
            // so x = y = 300 + 150 = 450.
            int p = pattern.charAt(i) - '1';
            float x = (p % 3) * side / 3 + side / 6;
            float y = (p / 3) * side / 3 + side / 6;
            // The first point is DOWN and the rest are MOVE events at rising times; an UP at the
            // last point ends the stroke, and idling then runs the screen's reaction to it.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == pattern.length() - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The extra tells the verify screen which flow opened it; these tests use login_gesture and
     * reset_gesture.
     */
    private static Intent verifyIntent(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GestureVerifyActivity.class);
        intent.putExtra("goto_gesture_verify", from);
        return intent;
    }

    @Test
    public void turnOn_fromSettings_authenticateThenDrawTwice() throws Exception {
        signIn(PHONE, PASSWORD);
        LoginAccount account = new LoginAccount();
        account.setUsername(PHONE);
        account.setPwd(PASSWORD);
        prefs().saveAccountData(account);

        SettingActivity settings = show(SettingActivity.class);
        // Tapping the gesture item first asks for the account password; a wrong one shows the
        // prompt and keeps the screen open.
        tap(settings.findViewById(R.id.st_gesture_psw));
        AuthenticateActivity auth = (AuthenticateActivity) show(awaitStarted());
        ((EditText) auth.findViewById(R.id.authenticate_pwd_et)).setText("bad");
        auth.findViewById(R.id.btnConfirm).performClick();
        assertTrue(auth.findViewById(R.id.authenticate_prompt_tv).isShown());

        ((EditText) auth.findViewById(R.id.authenticate_pwd_et)).setText(PASSWORD);
        auth.findViewById(R.id.btnConfirm).performClick();
        Intent edit = awaitStarted();
        assertEquals(GestureEditActivity.class.getName(), edit.getComponent().getClassName());

        GestureEditActivity editor = showFocused(GestureEditActivity.class, edit);
        // A two-point pattern is refused with the minimum-links tip; the next two draws set the
        // pattern and then confirm it.
        draw(editor, R.id.gesture_edit_container_fl, "12");
        assertEquals(editor.getString(R.string.gesture_last_links_num), editor.tipView.getText().toString());
        draw(editor, R.id.gesture_edit_container_fl, PATTERN);
        draw(editor, R.id.gesture_edit_container_fl, PATTERN);

        // Once the pattern is confirmed the editor finishes, with the pattern and the on state
        // saved under the user id.
        assertTrue(editor.isFinishing());
        assertEquals(PATTERN, prefs().getLockPwdByUserId(uid()));
        assertTrue(prefs().getLockStateByUserId(uid()));
    }

    @Test
    public void rightGestureAtStart_signsIn() throws Exception {
        signedInWithGesture();
        GestureVerifyActivity verify = showFocused(GestureVerifyActivity.class, verifyIntent("login_gesture"));
        draw(verify, R.id.gesture_verify_container_fl, PATTERN);

        // The assertion accepts either home or the conversion screen as the next screen after a
        // right gesture.
        String next = awaitStarted().getComponent().getShortClassName();
        assertTrue(next, next.endsWith("HomeActivity") || next.endsWith("ConvertDataActivity"));
        assertTrue(verify.isFinishing());
    }

    @Test
    public void fiveWrongGestures_openTheLockOutScreen() throws Exception {
        signedInWithGesture();
        GestureVerifyActivity verify = showFocused(GestureVerifyActivity.class, verifyIntent("login_gesture"));
        // Tries 1 to 4 each show the remaining count 5 − i, that is 4, 3, 2 and 1; idling 1300 ms
        // between tries lets the delayed work posted after a wrong try run before the next draw.
        for (int i = 1; i <= 4; i++) {
            draw(verify, R.id.gesture_verify_container_fl, "9875");
            assertEquals(String.format(verify.getString(R.string.input_gesture_error_pwd_tip), 5 - i),
                    verify.tipView.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        }
        // The fifth wrong try shows the max-errors toast and opens the countdown screen.
        draw(verify, R.id.gesture_verify_container_fl, "9875");

        assertEquals(verify.getString(R.string.input_max_lock_error_pwd_count), ShadowToast.getTextOfLatestToast());
        assertEquals(CountDownActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void forgetGesture_whenResetting_goesToPasswordLogin() throws Exception {
        signedInWithGesture();
        GestureVerifyActivity verify = showFocused(GestureVerifyActivity.class, verifyIntent("reset_gesture"));
        // In the reset flow, forgetting the gesture leads to password login and sets the flag that
        // the lock pattern is being changed.
        verify.findViewById(R.id.forget_gesture_tv).performClick();

        assertEquals(UnFristLoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(prefs().getUserChangeLockPwd());
        assertTrue(verify.isFinishing());
    }

    @Test
    public void turnOff_inGestureSettings() throws Exception {
        signedInWithGesture();
        GesturePswSetting screen = show(GesturePswSetting.class);
        CompoundButton lockSwitch = (CompoundButton) screen.findViewById(R.id.switch_btn);
        assertTrue(lockSwitch.isChecked());

        // The switch change is saved on back: the state turns off while the stored pattern stays.
        lockSwitch.setChecked(false);
        screen.onBackPressed();
        assertFalse(prefs().getLockStateByUserId(uid()));
        assertEquals(PATTERN, prefs().getLockPwdByUserId(uid()));

        screen = show(GesturePswSetting.class);
        // Deleting asks for confirmation; the dialog's right button clears the stored pattern and
        // the screen then finishes.
        tap(screen.findViewById(R.id.st_gesture_delete));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        assertEquals("", prefs().getLockPwdByUserId(uid()));
        await(screen::isFinishing);
    }
}
