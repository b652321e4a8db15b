/*
 * Tests ContactsBirthdayBlessActivity on a contact whose birthday falls today. The helper stores a
 * contact with one phone number, its birthday and a birthday alarm tied to it. It then opens the
 * activity with the alarm id and today's date and waits until the contact has loaded. One test
 * checks that saving a blessing starts an SMS compose intent to that number with the text as its
 * body; the other checks that an empty text shows a toast and starts nothing.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmEnum;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.AlarmInfoDao;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayModel;
import com.nd.rmpersonal.dao.model.CommunicationInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ContactsBirthdayBlessActivityTest {

    private static ContactsBirthdayBlessActivity openBlessForBirthdayContact() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContactDao contacts = new ContactDao(app);
        BasicInfoModel model = new BasicInfoModel();
        model.setName("孙七");
        CommunicationInfoModel phone = new CommunicationInfoModel("私人电话", "13600003333");
        phone.setMcType(CommunicationInfoModel.MC_TYPE_PHONE_NUMBER);
        model.setPhone(Collections.singletonList(phone));
        // The returned id links the birthday and the alarm below to this contact.
        String id = contacts.saveBasicInfoModel(model);

        Calendar today = Calendar.getInstance();
        BirthdayModel birthday = new BirthdayModel();
        birthday.setYear(1990);
        // Calendar months start at 0, so adding 1 stores January as 1; the selected-date extra
        // uses the same numbering.
        birthday.setMonth(today.get(Calendar.MONTH) + 1);
        birthday.setDay(today.get(Calendar.DAY_OF_MONTH));
        BirthdayInfoModel birthdayInfo = new BirthdayInfoModel();
        birthdayInfo.setBirthday(birthday);
        contacts.saveOrUpdateBirthday(id, birthdayInfo);

        // The alarm joins the birthday, the contact connect type with the contact id, and the
        // CURRENTDAY rule. Its id, read after save, goes into the intent.
        AlarmInfo alarm = new AlarmInfo.Builder().bindBirthdayInfoModel(birthday)
                .bindConnectObj(AlarmInfo.CONNECT_TYPE.CONTACT_BIRTHDAY.value(), id)
                .bindBirthdayAlarmRule(AlarmEnum.CURRENTDAY.type).build();
        ((AlarmInfoDao) ServiceFactory.getService(app, 10)).save(alarm);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("key_alarm_id", alarm.getId());
        // The selected date is {year, month counted from 1, day of month}.
        intent.putExtra("key_selected_date", new int[] {today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH)});
        ContactsBirthdayBlessActivity activity =
                Robolectric.buildActivity(ContactsBirthdayBlessActivity.class, intent).setup().get();
        // Polls with the editor test's settle until the contact is loaded, for at most 150 rounds.
        // A timeout does not fail here; the name assertion does.
        ContactsEditorActivityTest.settle(() -> activity.contact != null);
        return activity;
    }

    @Test
    public void sendsEditedBlessingToContactsPhone() throws Exception {
        ContactsBirthdayBlessActivity activity = openBlessForBirthdayContact();
        assertEquals("孙七", ((android.widget.TextView) activity.findViewById(R.id.text_name)).getText().toString());

        ((EditText) activity.findViewById(R.id.edit_blessings)).setText("生日快乐!");
        // The title-bar layout_edit button sends the blessing.
        activity.findViewById(R.id.layout_edit).performClick();

        // The start is read from the application's shadow, which records activities started
        // through the application.
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The data is the smsto: scheme plus the stored number, and the text travels as the
        // "sms_body" extra.
        assertEquals("smsto:13600003333", sms.getDataString());
        assertEquals("生日快乐!", sms.getStringExtra("sms_body"));
    }

    @Test
    public void refusesEmptyBlessing() throws Exception {
        ContactsBirthdayBlessActivity activity = openBlessForBirthdayContact();
        ((EditText) activity.findViewById(R.id.edit_blessings)).setText("");

        activity.findViewById(R.id.layout_edit).performClick();

        assertEquals(activity.getString(R.string.bless_content_not_allow_empty), ShadowToast.getTextOfLatestToast());
        // An empty blessing must start no activity at all.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
    }
}
