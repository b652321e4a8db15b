/*
 * Signs in, posts a profile with a name and a contacts import status of 1, then opens home and
 * waits for the name to reach the menu header. It then checks that the tab strip has two children,
 * that the menu list has five items, and that clicking position 2 starts the contacts statistics
 * screen.
 */
package com.nd.rmpersonal.ui.home.activity;

import static com.nd.rmpersonal.ui.login.ScreenTester.await;
import static com.nd.rmpersonal.ui.login.ScreenTester.show;
import static com.nd.rmpersonal.ui.login.ScreenTester.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.PersonalInfoModel;
import com.nd.rmpersonal.ui.home.widget.HomeTabStrip;
import com.nd.rmpersonal.ui.home.HomeTestBase;
import com.nd.rmpersonal.ui.statistics.statistics.activity.ContactsStatisticsActivity;
import com.nd.rmpersonal.ui.userinfo.data.PersonalInfoRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home after login: the menu header shows the signed-in user, two tabs, menu items open their screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends HomeTestBase {

    @Test
    public void showsUserTabsAndMenu() throws Exception {
        signIn(PHONE, PASSWORD);
        PersonalInfoModel profile = new PersonalInfoModel();
        profile.setName("张三");
        profile.setContactsImportStatus(1);
        // The profile goes out through the repository's network post, so the header name can
        // arrive after the screen opens; await polls the text instead of reading it once.
        PersonalInfoRepository.postDataToNet(profile);

        final HomeActivity home = show(HomeActivity.class);
        final TextView name = (TextView) home.findViewById(R.id.tv_user_name);
        await(() -> "张三".equals(name.getText().toString()));

        HomeTabStrip tabs = (HomeTabStrip) home.findViewById(R.id.tabStrip);
        assertEquals(2, tabs.getChildCount());
        ListView menu = (ListView) home.findViewById(R.id.lv_menu);
        assertEquals(5, menu.getAdapter().getCount());
        // performItemClick with a null view still calls the item listener with position 2 and id
        // 2; the started intent is then read from the activity's shadow.
        menu.performItemClick(null, 2, 2);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactsStatisticsActivity.class.getName(), next.getComponent().getClassName());
    }
}
