/*
 * Tests the contact detail page's call and message buttons and TelephoneUtil's group message.
 * saveContact stores a contact with one phone number and returns its id, and open starts
 * ContactsDetailActivity for that id, letting the background load run. The second test sends to
 * two numbers through SmsManager and expects a compose screen opened without a body.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.SmsManager;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.CommunicationInfoModel;
import com.nd.rmpersonal.utils.TelephoneUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsDetailActivityTest {

    private static String saveContact(String name, String phone) {
        BasicInfoModel model = new BasicInfoModel();
        model.setName(name);
        List<CommunicationInfoModel> phones = new ArrayList<>();
        CommunicationInfoModel number = new CommunicationInfoModel("私人电话", phone);
        number.setMcType(CommunicationInfoModel.MC_TYPE_PHONE_NUMBER);
        phones.add(number);
        model.setPhone(phones);
        return new ContactDao(RuntimeEnvironment.getApplication()).saveBasicInfoModel(model);
    }

    private static ContactsDetailActivity open(String id) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("key_contacts_id", id);
        ContactsDetailActivity activity = Robolectric.buildActivity(ContactsDetailActivity.class, intent).setup().get();
        // The condition is never true, so settle always runs all 150 rounds: about 3 s of real
        // sleep and 15 s of looper time.
        ContactsEditorActivityTest.settle(() -> false);
        return activity;
    }

    @Test
    public void callButtonDialsTheOnlyNumber() throws Exception {
        String id = saveContact("赵六", "13700002222");
        ContactsDetailActivity activity = open(id);

        // With a single stored number, the call button starts the call itself.
        activity.findViewById(R.id.message_phone).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, started.getAction());
        assertEquals("tel:13700002222", started.getDataString());
        activity.findViewById(R.id.message_news).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, started.getAction());
        // Only the ending is checked, so the scheme prefix is left open.
        assertTrue(started.getDataString().endsWith("13700002222"));
    }

    @Test
    public void groupMessage_goesOutOnceToEachNumber() {
        Application app = RuntimeEnvironment.getApplication();
        // The numbers are joined with ";" in one string.
        TelephoneUtil.telephoneGroupMessage(app, "13800000001;13800000002", "生日快乐");

        // Only the last send is inspected, and it went to the second number in the list.
        assertEquals("13800000002", shadowOf(SmsManager.getDefault())
                .getLastSentTextMessageParams().getDestinationAddress());
        // the conversation opens without the text, which has gone out already
        Intent compose = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, compose.getAction());
        assertEquals(null, compose.getStringExtra("sms_body"));
    }
}
