/*
 * Saves three events and one contact through the local DAOs, then opens the statistics screen and
 * waits for two of its pages to draw charts. The event-theme page must show a bubble chart, and
 * after paging to index 3 the importance page must show a pie chart. chartOf finds the first
 * fragment of a given class that has a view and returns the first child of its fl_container. The
 * await conditions therefore hold only once a page has built its chart and that chart is of the
 * expected type.
 */
package com.nd.rmpersonal.ui.statistics.statistics.activity;

import static com.nd.rmpersonal.ui.login.ScreenTester.await;
import static com.nd.rmpersonal.ui.login.ScreenTester.show;
import static com.nd.rmpersonal.ui.login.ScreenTester.signIn;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.common.widget.verticalviewpager.VerticalViewPager;
import com.nd.rmpersonal.ui.home.HomeTestBase;
import com.nd.rmpersonal.ui.statistics.statistics.fragment.EventThemeStatisticsFragment;
import com.nd.rmpersonal.ui.statistics.statistics.fragment.ImportanceStatisticsFragment;
import com.nd.rmpersonal.ui.statistics.statistics.widget.BubbleChartView;
import com.nd.rmpersonal.ui.statistics.statistics.widget.PieChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Statistics pages chart the saved events (bubbles of themes) and contacts (importance pie). */
@RunWith(RobolectricTestRunner.class)
public class ContactsStatisticsActivityTest extends HomeTestBase {

    /**
     * Returns null both when no fragment of the class has a view yet and when its container is
     * still empty, so callers can poll it until a chart appears; fragments without views are
     * skipped rather than matched.
     */
    private static View chartOf(ContactsStatisticsActivity activity, Class<? extends Fragment> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment) && fragment.getView() != null) {
                ViewGroup container = (ViewGroup) fragment.getView().findViewById(R.id.fl_container);
                return container.getChildCount() == 0 ? null : container.getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void pagesChartEventsAndContacts() throws Exception {
        signIn(PHONE, PASSWORD);
        EventDao events = new EventDao(RuntimeEnvironment.getApplication());
        // Two events share one theme and the third differs, giving the theme chart two distinct
        // themes with counts of two and one.
        for (String theme : new String[]{"会议", "会议", "聚会"}) {
            EventModel event = EventModel.createEventWithID();
            event.setEventTheme(theme);
            event.setEventTime(System.currentTimeMillis());
            events.saveEventModel(event);
        }
        BasicInfoModel contact = new BasicInfoModel();
        contact.setName("李四");
        contact.setImportance("1");
        new ContactDao(RuntimeEnvironment.getApplication()).saveBasicInfoModel(contact);

        // All data is saved before the screen opens, so it is already stored when the pages first
        // load.
        final ContactsStatisticsActivity activity = show(ContactsStatisticsActivity.class);
        await(() -> chartOf(activity, EventThemeStatisticsFragment.class) instanceof BubbleChartView);

        ((VerticalViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(3);
        // The pie chart may be built only after the page is shown, so the check waits rather than
        // asserting once.
        await(() -> chartOf(activity, ImportanceStatisticsFragment.class) instanceof PieChartView);
    }
}
