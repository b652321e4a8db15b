/*
 * Signs in, opens the month report and checks that its vertical pager holds five pages and that
 * the last page's content starts with the five-dimension chart. The adapter and the fragment views
 * come up later than the screen itself, so each check first awaits the thing it depends on: the
 * adapter before the page count, and a MonthFiveDimensionFragment with a view before its content
 * is inspected.
 */
package com.nd.rmpersonal.ui.statistics.month_report.activity;

import static com.nd.rmpersonal.ui.login.ScreenTester.await;
import static com.nd.rmpersonal.ui.login.ScreenTester.show;
import static com.nd.rmpersonal.ui.login.ScreenTester.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.verticalviewpager.VerticalViewPager;
import com.nd.rmpersonal.ui.home.HomeTestBase;
import com.nd.rmpersonal.ui.statistics.month_report.fragment.MonthFiveDimensionFragment;
import com.nd.rmpersonal.ui.statistics.month_report.widget.FiveDimensionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The month report shows its five pages, the last one with the five-dimension chart. */
@RunWith(RobolectricTestRunner.class)
public class MonthReportActivityTest extends HomeTestBase {

    @Test
    public void showsFivePagesWithFiveDimensionChart() throws Exception {
        signIn(PHONE, PASSWORD);

        final MonthReportActivity report = show(MonthReportActivity.class);
        final VerticalViewPager pager = (VerticalViewPager) report.findViewById(R.id.view_pager);
        // The page count is read only after the adapter is set, because getCount on a null adapter
        // would throw.
        await(() -> pager.getAdapter() != null);
        assertEquals(5, pager.getAdapter().getCount());

        // Index 4 is the last of the five zero-based pages.
        pager.setCurrentItem(4);
        await(() -> {
            for (Fragment page : report.getSupportFragmentManager().getFragments()) {
                if (page instanceof MonthFiveDimensionFragment && page.getView() != null) {
                    return true;
                }
            }
            return false;
        });
        // Every MonthFiveDimensionFragment held by the manager is checked, and the first child
        // under its ll_content must be the chart view.
        for (Fragment page : report.getSupportFragmentManager().getFragments()) {
            if (page instanceof MonthFiveDimensionFragment) {
                ViewGroup content = (ViewGroup) page.getView().findViewById(R.id.ll_content);
                assertTrue(content.getChildAt(0) instanceof FiveDimensionView);
            }
        }
    }
}
