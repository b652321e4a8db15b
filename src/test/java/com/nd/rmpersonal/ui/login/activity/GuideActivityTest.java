/*
 * Checks the guide pager in two ways. Its last page shows a button that opens FristLoginActivity,
 * with the login and register labels, and finishes the guide. That button is also still visible on
 * the page fragment the fragment manager restores after the activity is recreated. No server is
 * used, so the class runs without StandInTestBase.
 */
package com.nd.rmpersonal.ui.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Test
    public void lastPageButton_opensFirstLoginWithLoginAndRegister() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // In a fresh test application the start state read right after the guide opens is false.
        assertFalse(new AccountPrefs(guide).getStartState());

        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_view_pager);
        int last = pager.getAdapter().getCount() - 1;
        // Four pages, index 0 to 3; the button is checked on index 3.
        assertEquals(3, last);
        pager.setCurrentItem(last);
        // Idling lets the pager create and attach the last page before its view is read.
        shadowOf(Looper.getMainLooper()).idle();

        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(last).getView();
        Button start = (Button) page.findViewById(R.id.guide_btn);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();

        // The guide starts the next screen itself, so its own shadow records the intent.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(FristLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // Reuses the intent the guide sent, so the first login screen opens exactly as it would
        // from the guide.
        FristLoginActivity first = Robolectric.buildActivity(FristLoginActivity.class, next).setup().get();
        assertEquals(guide.getString(R.string.frist_login_login),
                ((Button) first.findViewById(R.id.frist_login_btn)).getText().toString());
        assertEquals(guide.getString(R.string.frist_login_register),
                ((Button) first.findViewById(R.id.frist_register_btn)).getText().toString());
    }

    @Test
    public void recreatedGuide_restoresPagesWithTheirButton() {
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.guide_view_pager);
        // Making page 3 current ensures the fragment manager holds that page's fragment, so
        // recreation has it to restore.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();

        // e.g. a rotation: the fragment manager re-creates the pages it had
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so this
        // lookup finds the restored fragment for position 3.
        Fragment last = controller.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.guide_view_pager + ":3");
        assertEquals(View.VISIBLE, last.getView().findViewById(R.id.guide_btn).getVisibility());
    }
}
