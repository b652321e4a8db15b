/*
 * Robolectric tests of the group birthday blessing screen. Contacts and templates are written
 * straight into the database, and GroupSendBlessInfoActivity is opened on the list of contact ids.
 * The first test follows the style dialog into SelectMessageActivity and on to the SMS intent it
 * starts. The second inserts a row into the sms provider's sent box and checks that only the
 * contact whose number was sent to drops out. saveContact builds the contact rows both tests use,
 * and saveTemplate builds the template the first test picks.
 */
package com.nd.rmpersonal.ui.remind.activity;

import static com.nd.rmpersonal.ui.event.EventTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.ListView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.MessageBlessRepository;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.CommunicationInfoModel;
import com.nd.rmpersonal.dao.model.MessageBlessModel;
import com.nd.rmpersonal.dao.repository.table.MessageBlessTableDao;
import com.nd.rmpersonal.ui.common.widget.CommonBottomButton;
import com.nd.rmpersonal.ui.contacts.TableProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;

/** Group birthday blessing: pick a style and a message, the SMS app opens addressed to the picked contacts. */
@RunWith(RobolectricTestRunner.class)
public class GroupSendBlessInfoActivityTest {

    @Test
    public void sendsBirthdayBlessingToPickedContacts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the type birthday templates carry (BlessingSelectActivity and the contacts screens ask for it)
        saveTemplate(app, "生日祝福", "温馨", "生日快乐!");

        ArrayList<String> ids = new ArrayList<>();
        // Each id returned here is a contact id. The order of this list decides the order of the
        // numbers in the SMS address.
        ids.add(saveContact("李四", "13800001111"));
        ids.add(saveContact("王五", "13900002222"));
        GroupSendBlessInfoActivity activity = Robolectric.buildActivity(GroupSendBlessInfoActivity.class,
                new Intent().putStringArrayListExtra(GroupSendBlessInfoActivity.KEY_BLESS_ID_LIST, ids)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.birth_bless_list_lv);
        // The list is filled after setup returns. Both contacts must have rows before the bottom
        // button is pressed.
        settle(() -> list.getChildCount() == 2);
        assertEquals(2, list.getChildCount());

        ((CommonBottomButton) activity.findViewById(R.id.birth_bless_bottom_button)).getRightBtn().performClick();
        // The right bottom button opens a list dialog of template styles. Item 0 must be the style
        // of the template saved above.
        ShadowAlertDialog styles = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("温馨", styles.getItems()[0].toString());
        styles.clickOnItem(0);
        // Choosing a style starts SelectMessageActivity. Its intent is passed to a new Robolectric
        // activity, so the message screen gets the same extras.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectMessageActivity.class.getName(), pick.getComponent().getClassName());

        SelectMessageActivity messages = Robolectric.buildActivity(SelectMessageActivity.class, pick).setup().get();
        ListView messageList = (ListView) messages.findViewById(R.id.lv_message);
        // populateItems lays out the ListView's rows, so getChildAt(0) has a view to click.
        shadowOf(messageList).populateItems();
        messageList.performItemClick(messageList.getChildAt(0), 0, 0);

        // The SMS intent comes from the application's shadow, which collects what the message
        // screen started.
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Each number is followed by a semicolon, in id order: "smsto:" then "13800001111;" then
        // "13900002222;".
        assertEquals("smsto:13800001111;13900002222;", sms.getDataString());
        assertEquals("生日快乐!", sms.getStringExtra("sms_body"));
        // After handing off to the SMS app, the message screen finishes itself.
        assertTrue(messages.isFinishing());
    }

    @Test
    public void sentNumberLeavesOtherContactsNumbersWhole() throws Exception {
        Robolectric.setupContentProvider(TableProvider.class, "sms");
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<String> ids = new ArrayList<>();
        ids.add(saveContact("李四", "13912345678"));
        // 12345678 is the tail of the first number, 13912345678. A message sent to the short
        // number must remove only that contact, and must leave the longer number intact.
        ids.add(saveContact("王五", "12345678"));
        GroupSendBlessInfoActivity activity = Robolectric.buildActivity(GroupSendBlessInfoActivity.class,
                new Intent().putStringArrayListExtra(GroupSendBlessInfoActivity.KEY_BLESS_ID_LIST, ids)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.birth_bless_list_lv);
        settle(() -> list.getChildCount() == 2);
        // The same joined form as the smsto data: each number followed by a semicolon.
        assertEquals("13912345678;12345678;", activity.getBlessPhonesStr());

        // the SMS app stores the blessing sent to 王五 in its sent box
        ContentValues sent = new ContentValues();
        sent.put("address", "12345678");
        sent.put("date", System.currentTimeMillis());
        Uri sentBox = Uri.parse("content://sms/sent");
        app.getContentResolver().insert(sentBox, sent);
        // The notifyChange on the sent-box URI tells observers to recheck. The wait then holds
        // until the list is down to one row.
        app.getContentResolver().notifyChange(sentBox, null);
        settle(() -> list.getChildCount() == 1);

        assertEquals(1, list.getChildCount());
        // Only the first contact's number remains, still complete, so the match on the sent
        // address was not a suffix match.
        assertEquals("13912345678;", activity.getBlessPhonesStr());
    }

    /** A blessing template as it comes from the server: a row of the default user. */
    static void saveTemplate(Context context, String type, String style, String message) {
        MessageBlessModel template = new MessageBlessModel();
        template.setType(type);
        template.setStyle(style);
        template.setMessage(message);
        // The row is first saved through the table DAO. Its user_id is then set by a direct update
        // on t_message, keyed by the template's id.
        SQLiteDatabase db = RelationDbManager.getDb(context);
        new MessageBlessTableDao(context).saveEntity(db, template);
        ContentValues owner = new ContentValues();
        owner.put("user_id", MessageBlessRepository.DEFAULT_USER_ID);
        db.update("t_message", owner, "id = ?", new String[]{template.getId()});
    }

    private static String saveContact(String name, String number) {
        // Each contact carries a single phone entry of the phone-number kind. The id returned by
        // saveBasicInfoModel is what the tests pass in KEY_BLESS_ID_LIST.
        BasicInfoModel contact = new BasicInfoModel();
        contact.setName(name);
        CommunicationInfoModel phone = new CommunicationInfoModel("私人电话", number);
        phone.setMcType(CommunicationInfoModel.MC_TYPE_PHONE_NUMBER);
        contact.setPhone(Collections.singletonList(phone));
        return new ContactDao(RuntimeEnvironment.getApplication()).saveBasicInfoModel(contact);
    }
}
