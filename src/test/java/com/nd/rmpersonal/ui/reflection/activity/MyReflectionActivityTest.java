/*
 * Seeds two medals with MedalDao, marks one as earned through UserMedalDao, and checks that
 * MyReflectionActivity lists both with a counter of one earned out of two. Sharing goes through
 * the share popup's grid and is tried twice. The first try runs while nothing on the package
 * manager resolves the target package, and a failure toast is expected. The second runs after a
 * launcher entry is registered for that package, and a success toast plus a text intent sent there
 * are expected. The rm.qq.key system property is set during the test and cleared after it.
 */
package com.nd.rmpersonal.ui.reflection.activity;

import static com.nd.rmpersonal.ui.login.ScreenTester.show;
import static com.nd.rmpersonal.ui.login.ScreenTester.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.MedalDao;
import com.nd.rmpersonal.dao.alarm.UserMedalDao;
import com.nd.rmpersonal.dao.model.MedalModel;
import com.nd.rmpersonal.ui.login.StandInTestBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My medals: earned and not yet earned medals with the counter, and sharing one. */
@RunWith(RobolectricTestRunner.class)
public class MyReflectionActivityTest extends StandInTestBase {

    /**
     * Description repeats the name, so medals differ only in id, name and sort.
     */
    private static MedalModel medal(String id, String name, int sort) {
        MedalModel m = new MedalModel();
        m.setId(id);
        m.setName(name);
        m.setDesc(name);
        m.setSort(sort);
        return m;
    }

    private static void shareToQq(MyReflectionActivity screen) {
        // Opens the share popup for the earned medal's name and taps grid position 0, the share
        // target these assertions expect. Idling lets the resulting toast show.
        screen.showPopupWindow("初出茅庐", 0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.share_gridview);
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void clearKey() {
        // System properties live for the whole JVM, so the key is cleared to keep it out of later
        // tests.
        System.clearProperty("rm.qq.key");
    }

    @Test
    public void listsMedals_andSharesOne() throws Exception {
        // The medal rows are written after signIn, with a user signed in.
        signIn(PHONE, PASSWORD);
        MedalDao medals = new MedalDao(RuntimeEnvironment.getApplication());
        MedalModel earned = medal("m1", "初出茅庐", 1);
        medals.save(earned);
        medals.save(medal("m2", "积流成河", 2));
        new UserMedalDao(RuntimeEnvironment.getApplication()).saveNewMedal(earned);
        // Set before the screen opens, so it is in place when shareToQq runs.
        System.setProperty("rm.qq.key", "qq-app-key");

        MyReflectionActivity screen = show(MyReflectionActivity.class);
        GridView grid = (GridView) screen.findViewById(R.id.reflection_list_gv);
        assertEquals(2, grid.getAdapter().getCount());
        String counter = ((TextView) screen.findViewById(R.id.reflection_number_tv)).getText().toString();
        // The counter is the two format strings joined: earned count 1, then total 2.
        assertEquals(String.format(screen.getString(R.string.acquired_reflection_number_tip), 1)
                + String.format(screen.getString(R.string.all_reflection_number_tip), 2), counter);

        shareToQq(screen);
        // The target package has no launcher entry on the package manager yet, so this share is
        // expected to fail.
        assertEquals(" 分享失败啦", ShadowToast.getTextOfLatestToast());

        // Registers a launcher activity for the target package, so the same share now finds it.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mobileqq");
        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new ActivityInfo();
        qq.activityInfo.packageName = "com.tencent.mobileqq";
        qq.activityInfo.name = "com.tencent.mobileqq.activity.SplashActivity";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(launcher, qq);
        shareToQq(screen);
        assertEquals(" 分享成功啦", ShadowToast.getTextOfLatestToast());
        // The share sent an intent aimed at that package, carrying the medal name in EXTRA_TEXT.
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("初出茅庐"));
    }
}
