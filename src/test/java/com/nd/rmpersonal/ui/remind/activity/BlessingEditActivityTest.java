/*
 * Covers sending a festival blessing. BlessingEditActivity gets a template from
 * BlessingSelectActivity and contacts from a picker, both fed back as activity results. It then
 * starts an SMS SENDTO intent, finishes, and saves an alarm tied to the festival's id. The second
 * test replaces RxJava's new-thread scheduler with a TestScheduler to control when
 * BlessingSelectActivity's background query runs. The third test uses settle to wait until
 * SelectBlessingContactActivity's presenter holds every contact before tapping select all.
 */
package com.nd.rmpersonal.ui.remind.activity;

import static com.nd.rmpersonal.ui.event.EventTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.AlarmInfoDao;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.CommunicationInfoModel;
import com.nd.rmpersonal.dao.model.FestivalModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.remind.festival.FestivalBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class BlessingEditActivityTest {

    @Test
    public void sendsFestivalBlessingToPickedContactWithPickedTemplate() throws Exception {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The festival is built for this year at month 9, day 1, and the test expects its name to
        // be 国庆节.
        FestivalModel festival = FestivalBuilder.buildFestivalByDate(year, 9, 1);
        assertEquals("国庆节", festival.getName());

        BasicInfoModel contact = new BasicInfoModel();
        contact.setName("李四");
        CommunicationInfoModel phone = new CommunicationInfoModel("私人电话", "13800001111");
        // The contact has one number of the phone type, which the SMS intent must use as its
        // recipient.
        phone.setMcType(CommunicationInfoModel.MC_TYPE_PHONE_NUMBER);
        contact.setPhone(Collections.singletonList(phone));
        new ContactDao(RuntimeEnvironment.getApplication()).saveBasicInfoModel(contact);

        // The festival and its date, as year, month and day, are passed under the keys the screen
        // is opened with.
        Intent intent = new Intent().putExtra("key_festival_model_for_intent", festival)
                .putExtra("key_time_model_for_intent", new int[]{year, 9, 1});
        BlessingEditActivity activity = Robolectric.buildActivity(BlessingEditActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.tv_sms_template).performClick();
        // Both pickers are started for a result. receiveResult delivers the reply to the
        // activity's onActivityResult without running the picker.
        Intent templates = shadow.getNextStartedActivityForResult().intent;
        assertEquals(BlessingSelectActivity.class.getName(), templates.getComponent().getClassName());
        // The template picker gets the festival name as message_type, so it can offer matching
        // templates.
        assertEquals("国庆节", templates.getStringExtra("message_type"));
        shadow.receiveResult(templates, Activity.RESULT_OK, new Intent().putExtra("key_BLESSING", "国庆快乐!"));

        activity.findViewById(R.id.tv_select_contact).performClick();
        Intent contacts = shadow.getNextStartedActivityForResult().intent;
        ArrayList<StatusItemModel<BasicInfoModel>> picked = new ArrayList<>();
        picked.add(new StatusItemModel<>(contact));
        // The contact picker replies under the same key_BLESSING extra as the template picker,
        // here with an ArrayList of StatusItemModel passed as a Serializable.
        shadow.receiveResult(contacts, Activity.RESULT_OK, new Intent().putExtra("key_BLESSING", picked));

        activity.findViewById(R.id.layout_edit).performClick();

        // The sent intent is read from the application's shadow after layout_edit is clicked.
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // startsWith leaves room for anything after the number in the smsto URI.
        assertTrue(sms.getDataString().startsWith("smsto:13800001111"));
        assertEquals("国庆快乐!", sms.getStringExtra("sms_body"));
        assertTrue(activity.isFinishing());
        // The saved alarm is looked up by the festival's id and must carry connect type 8.
        AlarmInfo saved = ((AlarmInfoDao) ServiceFactory.getService(activity, 10)).getAlarmInfoByConnectId(festival.getId());
        assertNotNull(saved);
        assertEquals(8, saved.getConnectType());
    }

    @Test
    public void templatesAreQueriedByTheBackgroundLoad() throws Exception {
        TestScheduler background = new TestScheduler();
        // Everything scheduled on the new-thread scheduler now waits in the TestScheduler until
        // triggerActions runs it.
        RxJavaHooks.setOnNewThreadScheduler(scheduler -> background);
        try {
            BlessingSelectActivity activity = Robolectric.buildActivity(BlessingSelectActivity.class,
                    new Intent().putExtra(BlessingSelectActivity.BLESSING_TYPE, "国庆节")).setup().get();
            // saved after the screen opened, before its background load runs
            GroupSendBlessInfoActivityTest.saveTemplate(activity, "国庆节", null, "国庆快乐!");

            background.triggerActions();
            shadowOf(Looper.getMainLooper()).idle();
            // The template saved before the trigger is found, so the adapter holds exactly one
            // item.
            assertEquals(1, activity.blessingAdapter.getCount());
        } finally {
            // Restores the default hook even when an assertion fails, so later tests run on real
            // threads.
            RxJavaHooks.setOnNewThreadScheduler(null);
        }
    }

    @Test
    public void selectAllPicksEveryContactAtFirstTap() throws Exception {
        ContactDao dao = new ContactDao(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"李四", "王五"}) {
            BasicInfoModel contact = new BasicInfoModel();
            contact.setName(name);
            dao.saveBasicInfoModel(contact);
        }
        final SelectBlessingContactActivity activity =
                Robolectric.buildActivity(SelectBlessingContactActivity.class, new Intent()).setup().get();
        // The expected count is read back from the DAO rather than fixed at two.
        final int all = dao.getAllContact().size();
        // Select all is tapped only after the presenter holds every contact; tapping earlier would
        // pick fewer.
        settle(() -> activity.presenter.getItemModel() != null && activity.presenter.getItemModel().size() == all);

        activity.selectAllView.performClick();
        activity.findViewById(R.id.layout_edit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // One tap of select all must return every contact in the result list.
        assertEquals(all, ((List<?>) shadowOf(activity).getResultIntent().getSerializableExtra("key_BLESSING")).size());
    }
}
