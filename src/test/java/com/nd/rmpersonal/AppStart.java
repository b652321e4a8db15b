package com.nd.rmpersonal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Starts the app as Android does, under Robolectric: the manifest's Application, then the
 * activity of the manifest's launcher intent. It prints each screen that shows with its visible
 * texts, and the toasts, while the main looper runs for {@code -Drm.run.seconds} (default 3)
 * seconds in steps of 100 ms. Not a test: run it with {@code mvn test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** The stand-in servers answer before the Application reads their address. */
    @BeforeClass
    public static void startServers() throws Exception {
        standin.StandInServer.main(new String[0]);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = show(intent);
        String toast = null;
        long steps = Long.getLong("rm.run.seconds", 3) * 10;
        for (long i = 1; i <= steps; i++) {
            // Work of other threads (the signature check) is posted to the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            String t = ShadowToast.getTextOfLatestToast();
            if (t != null && !t.equals(toast)) {
                toast = t;
                System.out.println("[" + i * 100 + " ms] toast: " + t);
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                System.out.println("[" + i * 100 + " ms] " + current.getClass().getSimpleName()
                        + (current.isFinishing() ? " finished, " : " stays, ") + "starts:");
                current = show(next);
            }
            if (ShadowProcess.wasKilled(Process.myPid())) {
                System.out.println("[" + i * 100 + " ms] the app's process was killed");
                break;
            }
        }
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + cls.getName());
        printTexts(activity.getWindow().getDecorView());
        return activity;
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("    " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
