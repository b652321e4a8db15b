package com.nd.rmpersonal.ui.home.activity;

import static com.nd.rmpersonal.ui.login.ScreenTester.await;
import static com.nd.rmpersonal.ui.login.ScreenTester.show;
import static com.nd.rmpersonal.ui.login.ScreenTester.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.ui.contacts.activity.ContactsDetailActivity;
import com.nd.rmpersonal.ui.home.HomeTestBase;
import com.nd.rmpersonal.ui.home.widget.ContactItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Global search: typing finds events and contacts, a found contact opens, a keyword matching nothing or an empty one shows nothing. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActvityTest extends HomeTestBase {

    @Test
    public void typedKeywordFindsEventsAndContacts() throws Exception {
        signIn(PHONE, PASSWORD);
        BasicInfoModel contact = new BasicInfoModel();
        contact.setName("王五");
        String contactId = new ContactDao(RuntimeEnvironment.getApplication()).saveBasicInfoModel(contact);
        EventModel event = EventModel.createEventWithID();
        event.setEventTheme("王五聚会");
        event.setEventAddress("五一广场");
        event.setEventTime(System.currentTimeMillis());
        new EventDao(RuntimeEnvironment.getApplication()).saveEventModel(event);

        SearchResultActvity search = show(SearchResultActvity.class);
        EditText keyword = (EditText) search.findViewById(R.id.etKeyword);
        final View results = search.findViewById(R.id.llData);
        keyword.setText("王五");
        await(() -> findText(results, "王五") != null && findText(results, "五一广场") != null);

        View row = findText(results, "王五");
        while (!(row instanceof ContactItemView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ContactsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(contactId, next.getStringExtra("key_contacts_id"));

        keyword.setText("不存在的人");
        await(() -> results.getVisibility() == View.GONE);
        assertNull(findText(search.findViewById(R.id.contactListview), "王五"));

        keyword.setText("");
        await(() -> results.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.llNoData).getVisibility());
        assertNull(findText(search.findViewById(R.id.contactListview), "王五"));
    }
}
