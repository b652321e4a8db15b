/*
 * Seeds a contact's call and SMS history through content providers, saves the contact, then hosts
 * the frequency fragment and checks its pie chart and record list. The call-log and SMS inserts
 * both land in TableProvider, and the saved contact's phone number is what ties those rows to the
 * contact. The chart fills in after the fragment is added, so the test polls the main looper until
 * the chart has data, then asserts and clicks a call row to check the dial intent.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.github.mikephil.charting.charts.PieChart;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.CommunicationInfoModel;
import com.nd.rmpersonal.ui.contacts.TableProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailFrequencyFragmentTest {

    /**
     * Every call it inserts uses the contact's number and a 30-second duration, so rows differ
     * only in type and date.
     */
    private static void addCall(Application app, int type, long date) {
        ContentValues call = new ContentValues();
        call.put("number", "13900001111");
        call.put("date", date);
        call.put("duration", 30);
        call.put("type", type);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
    }

    @Test
    public void piesCallsAndSmsOfTheContactAndDialsATappedCall() throws Exception {
        Robolectric.setupContentProvider(TableProvider.class, "call_log");
        Robolectric.setupContentProvider(TableProvider.class, "sms");
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        addCall(app, CallLog.Calls.INCOMING_TYPE, now - 3_600_000L);
        addCall(app, CallLog.Calls.OUTGOING_TYPE, now - 7_200_000L);
        addCall(app, CallLog.Calls.OUTGOING_TYPE, now - 9_000_000L);
        // A call from another number, which the counts below must leave out.
        ContentValues other = new ContentValues();
        other.put("number", "10086");
        other.put("date", now);
        other.put("type", CallLog.Calls.INCOMING_TYPE);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, other);
        // Stored with a +86 prefix; the total of four records below only holds if this message is
        // matched to the contact's plain number.
        ContentValues sms = new ContentValues();
        sms.put("address", "+8613900001111");
        sms.put("body", "hi");
        sms.put("date", now - 600_000L);
        sms.put("type", 1);
        app.getContentResolver().insert(Uri.parse("content://sms"), sms);

        BasicInfoModel contact = new BasicInfoModel();
        contact.setName("王五");
        CommunicationInfoModel phone = new CommunicationInfoModel("私人电话", "13900001111");
        phone.setMcType(CommunicationInfoModel.MC_TYPE_PHONE_NUMBER);
        contact.setPhone(Collections.singletonList(phone));
        String id = new ContactDao(app).saveBasicInfoModel(contact);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContactDetailFrequencyFragment fragment = new ContactDetailFrequencyFragment();
        // The ID is set before commitNow runs the fragment's lifecycle.
        fragment.setContactID(id);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        PieChart pie = (PieChart) host.findViewById(R.id.pie_view_id);
        // Polls up to 100 rounds, each sleeping 20 ms so worker threads can run, then idling the
        // main looper 50 ms to deliver what they posted.
        for (int i = 0; i < 100 && pie.getData() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        // Three calls to the contact plus one SMS make four; the 10086 call is not counted.
        assertEquals("4条\n通讯记录", pie.getCenterText().toString());
        assertEquals(3, pie.getData().getXVals().size());
        // largest slice first: two outgoing calls of four records
        assertEquals(50f, pie.getData().getDataSet().getYVals().get(0).getVal(), 0.01f);

        ListView list = (ListView) host.findViewById(R.id.calllog_lv);
        // two headers (chart, title), one SMS counter row, then the calls newest first
        assertEquals(2 + 1 + 3, list.getAdapter().getCount());
        // Position 3 is the first call row after the two headers and the SMS row, which is the
        // incoming call from an hour ago.
        list.performItemClick(null, 3, 0);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13900001111", dial.getDataString());
    }
}
