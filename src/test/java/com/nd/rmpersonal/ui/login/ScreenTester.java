package com.nd.rmpersonal.ui.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.nd.smartcan.accountclient.UCManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * Helpers for the screen tests of login, lock and settings: waiting for work of other threads
 * (requests to the stand-in server), the next screen started, a touch on a SettingItem row.
 */
public final class ScreenTester {

    private ScreenTester() {
    }

    /** Runs the main looper until the condition holds (at most about 5 s). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    public static String awaitToast() throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next screen any activity or the application started, waiting for it. */
    public static Intent awaitStarted() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] next = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    public static <T extends Activity> T show(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static <T extends Activity> T show(Class<T> cls) {
        return show(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Shows the screen an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return show((Class<Activity>) cls, intent);
    }

    /** A tap on a view that reacts to touches (press and release at its centre). */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Signs in through UCManager and waits for the result. */
    public static void signIn(String mobile, String password) throws Exception {
        final boolean[] done = new boolean[1];
        UCManager.getInstance().login(mobile, password, "rm", new com.nd.smartcan.accountclient.LoginCallback() {
            @Override
            public void onSuccess(com.nd.smartcan.accountclient.CurrentUser user) {
                done[0] = true;
            }

            @Override
            public void onCanceled() {
                done[0] = true;
            }

            @Override
            public void onFailed(com.nd.smartcan.accountclient.core.AccountException e) {
                throw new AssertionError(e.getErrorMessage());
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
    }
}
