/*
 * Robolectric tests for ContactsEditorActivity, a pager of editor fragments in which these tests
 * use page 0 for name and phone, page 1 for job and page 3 for family. openEditor starts the
 * editor, for a new contact when the id is null, and waits until the basic page is inited and has
 * a view. ready does the same for any page and then runs two seconds of looper time so delayed
 * filling completes. Tests type into fields, save with the title-bar layout_edit button and read
 * the results back through ContactDao and AlarmInfoDao. Other activity tests in this package reuse
 * settle.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.AlarmInfoDao;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayModel;
import com.nd.rmpersonal.dao.model.CigarettesWineInfoModel;
import com.nd.rmpersonal.dao.model.CommunicationInfoModel;
import com.nd.rmpersonal.dao.model.DietModel;
import com.nd.rmpersonal.dao.model.FamilyInfoModel;
import com.nd.rmpersonal.dao.model.ParentInfoModel;
import com.nd.rmpersonal.ui.common.wheel_widget.WheelView;
import com.nd.rmpersonal.ui.contacts.fragment.personal.AbstractContactEditorFragment;
import com.nd.rmpersonal.ui.contacts.fragment.personal.JobInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ContactsEditorActivityTest {

    /** Lets the editor's worker threads and delayed main-thread work run until done holds. */
    static void settle(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so an already-true condition costs nothing.
        // At most 150 rounds of 20 ms sleep and 100 ms looper time run, about 3 s of real time. A
        // timeout returns quietly and leaves the failure to the caller's assertions.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static ContactsEditorActivity openEditor(String contactId) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra(ContactsAbstractActivity.KEY_CONTACTS_ID, contactId);
        ActivityController<ContactsEditorActivity> controller =
                Robolectric.buildActivity(ContactsEditorActivity.class, intent).setup();
        final ContactsEditorActivity activity = controller.get();
        // All four checks must pass. pagerAdapter starts out null, and checking getView keeps the
        // tests' findViewById calls from hitting null.
        settle(() -> activity.pagerAdapter != null && basicPage(activity) != null
                && basicPage(activity).isInited() && basicPage(activity).getView() != null);
        return activity;
    }

    private static AbstractContactEditorFragment basicPage(ContactsEditorActivity activity) {
        return activity.pagerAdapter.fragments.get(0);
    }

    private static boolean ready(ContactsEditorActivity activity, int page) {
        AbstractContactEditorFragment fragment = activity.pagerAdapter.fragments.get(page);
        // Returning false lets settle keep polling.
        if (fragment == null || !fragment.isInited() || fragment.getView() == null) return false;
        // the page fills its fields a scroll delay after it first shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return true;
    }

    private static void clickSave(ContactsEditorActivity activity) {
        activity.findViewById(R.id.layout_edit).performClick();
    }

    @Test
    public void savesContactTypedIntoEditor() throws Exception {
        ContactsEditorActivity activity = openEditor(null);
        View page = basicPage(activity).getView();
        ((EditText) page.findViewById(R.id.ed_name)).setText("张三");
        ((EditText) page.findViewById(R.id.text_info)).setText("138-1234-5678");

        clickSave(activity);

        assertTrue(activity.isFinishing());
        BasicInfoModel saved = null;
        // Keeps the last contact with that name. If none matches, saved stays null and the
        // getPhone call fails the test.
        for (BasicInfoModel model : new ContactDao(activity.getApplicationContext()).getAllContact()) {
            saved = "张三".equals(model.getName()) ? model : saved;
        }
        boolean phoneSaved = false;
        // |= keeps the flag set once any phone row matches.
        for (CommunicationInfoModel model : saved.getPhone()) {
            // the "-" grouping is stripped when the rows are assembled
            phoneSaved |= "13812345678".equals(model.getValue());
        }
        assertTrue(phoneSaved);
    }

    @Test
    public void refusesContactWithoutName() throws Exception {
        ContactsEditorActivity activity = openEditor(null);
        ContactDao dao = new ContactDao(activity.getApplicationContext());
        // A save with no name must leave the contact count unchanged.
        int before = dao.getAllContact().size();

        clickSave(activity);

        assertFalse(activity.isFinishing());
        assertEquals("联系人名字为不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, dao.getAllContact().size());
    }

    @Test
    public void editsStoredContact() throws Exception {
        ContactDao dao = new ContactDao(org.robolectric.RuntimeEnvironment.getApplication());
        BasicInfoModel model = new BasicInfoModel();
        model.setName("李四");
        String id = dao.saveBasicInfoModel(model);

        ContactsEditorActivity activity = openEditor(id);
        EditText name = (EditText) basicPage(activity).getView().findViewById(R.id.ed_name);
        assertEquals("李四", name.getText().toString());
        name.setText("李四光");
        clickSave(activity);

        // The save overwrote the name on the same id rather than adding a contact.
        assertEquals("李四光", dao.getBasicInfoModel(id).getName());
    }

    @Test
    public void backWithChangesAsksWhetherToSave() throws Exception {
        ContactsEditorActivity activity = openEditor(null);
        ((EditText) basicPage(activity).getView().findViewById(R.id.ed_name)).setText("张三");

        // With an unsaved change, back opens a confirmation dialog instead of closing.
        activity.onBackPressed();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否保存对人脉的修改？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void savesJobOneChildAndOneParent() throws Exception {
        final ContactsEditorActivity activity = openEditor(null);
        ((EditText) basicPage(activity).getView().findViewById(R.id.ed_name)).setText("王五");
        // btn_next moves to page 1, the job page.
        activity.findViewById(R.id.btn_next).performClick();
        settle(() -> ready(activity, 1));
        View job = activity.pagerAdapter.fragments.get(1).getView();
        ((EditText) job.findViewById(R.id.actv_company)).setText("某公司");
        ((JobInfoFragment) activity.pagerAdapter.fragments.get(1)).onSelect("IT 程序员");
        // Tab 3 opens the family page.
        activity.pagerTab.getChildAt(3).performClick();
        settle(() -> ready(activity, 3));
        // the editor stayed open past TabHeightAdjuster's delayed run
        assertFalse(activity.isFinishing());
        View family = activity.pagerAdapter.fragments.get(3).getView();
        // Each add link reveals the name field that is filled next.
        family.findViewById(R.id.tv_add_children_info).performClick();
        ((EditText) family.findViewById(R.id.edt_child_name)).setText("王小五");
        family.findViewById(R.id.tv_add_parent_info).performClick();
        ((EditText) family.findViewById(R.id.edt_parent_name)).setText("王老五");

        clickSave(activity);

        assertTrue(activity.isFinishing());
        ContactDao dao = new ContactDao(activity.getApplicationContext());
        String id = null;
        // Looks up the new contact's id by its name.
        for (BasicInfoModel model : dao.getAllContact()) {
            id = "王五".equals(model.getName()) ? model.getId() : id;
        }
        BasicInfoModel saved = dao.getBasicInfoModel(id);
        assertEquals("某公司", saved.getCompany());
        assertEquals("IT", saved.getDuty().get(0).getCategory());
        assertEquals("程序员", saved.getDuty().get(0).getTags().get(0));
        FamilyInfoModel familyInfo = dao.getFamilyModel(id);
        assertEquals("王小五", familyInfo.getChildren().get(0).getName());
        assertEquals("王老五", familyInfo.getParent().get(0).getName());

        // reopened, the job page shows the stored job
        final ContactsEditorActivity again = openEditor(id);
        again.findViewById(R.id.btn_next).performClick();
        settle(() -> ready(again, 1));
        TextView jobText = (TextView) again.pagerAdapter.fragments.get(1).getView().findViewById(R.id.tv_job);
        // The stored category and tag are joined with a space again for display.
        assertEquals("IT 程序员", jobText.getText().toString());
    }

    /** Saving right after the job, birthday, family, diet or smoking page shows, before it is filled, keeps what it stores. */
    @Test
    public void saveBeforeAPageFillsKeepsWhatItStores() throws Exception {
        ContactDao dao = new ContactDao(RuntimeEnvironment.getApplication());
        BasicInfoModel model = new BasicInfoModel();
        model.setName("周八");
        model.setCompany("某公司");
        String id = dao.saveBasicInfoModel(model);
        BirthdayInfoModel birth = new BirthdayInfoModel();
        birth.setRemark("农历生日");
        dao.saveOrUpdateBirthday(id, birth);
        ParentInfoModel parent = new ParentInfoModel();
        parent.setName("周老八");
        FamilyInfoModel family = new FamilyInfoModel();
        family.setParent(new ArrayList<>(Collections.singletonList(parent)));
        dao.saveOrUpdateFamilyInfo(id, family);
        DietModel diet = new DietModel();
        diet.setRemark("不吃辣");
        dao.saveOrUpdateDiet(id, diet);
        CigarettesWineInfoModel smoke = new CigarettesWineInfoModel();
        smoke.setIsSmoke("是");
        dao.saveOrUpdateCigarettesWine(id, smoke);

        // Each pass opens a fresh editor, switches to one of the job, birthday, family, diet or
        // smoking pages and saves at once without waiting for ready. The page is therefore still
        // unfilled when it saves, and all five saves must leave the values stored above untouched.
        for (int page : new int[] {1, 2, 3, 6, 7}) {
            ContactsEditorActivity activity = openEditor(id);
            activity.pagerTab.getChildAt(page).performClick();
            clickSave(activity);
            assertTrue(activity.isFinishing());
        }

        // These are the values written before the loop; each must survive the five saves.
        assertEquals("某公司", dao.getBasicInfoModel(id).getCompany());
        assertEquals("农历生日", dao.getBirthdayInfoModel(id).getRemark());
        assertEquals("周老八", dao.getFamilyModel(id).getParent().get(0).getName());
        assertEquals("不吃辣", dao.getDietModel(id).getRemark());
        assertEquals("是", dao.getCigarettesWineInfoModel(id).getIsSmoke());
    }

    /** A stored married contact whose spouse birthday is changed gets its spouse reminder moved to the new date. */
    @Test
    public void changedSpouseBirthdayMovesStoredReminder() throws Exception {
        ContactDao dao = new ContactDao(RuntimeEnvironment.getApplication());
        BasicInfoModel model = new BasicInfoModel();
        model.setName("赵六");
        String id = dao.saveBasicInfoModel(model);
        BirthdayModel birth = new BirthdayModel();
        birth.setYear(1990);
        birth.setMonth(6);
        birth.setDay(25);
        FamilyInfoModel family = new FamilyInfoModel();
        family.setMaritalStatus(RuntimeEnvironment.getApplication().getString(R.string.married));
        family.setSpouseBirth(birth);
        family.setNeedRemind(true);
        dao.saveOrUpdateFamilyInfo(id, family);
        // The alarm is bound to the birthday and to connect type 5 with the contact id. The test
        // later queries the same pair through getAlarmList(5, id).
        AlarmInfo alarm = new AlarmInfo.Builder().bindBirthdayInfoModel(birth).bindConnectObj(5, id).build();
        alarm.setIndirectConnectId(id);
        AlarmInfoDao alarms = new AlarmInfoDao(RuntimeEnvironment.getApplication());
        alarms.save(alarm);

        final ContactsEditorActivity activity = openEditor(id);
        activity.pagerTab.getChildAt(3).performClick();
        // the page loads the stored reminders in the background
        settle(() -> ready(activity, 3) && activity.pagerAdapter.contactModels.familyInfo.getAlarmInfo() != null);
        activity.pagerAdapter.fragments.get(3).getView().findViewById(R.id.tv_spouse_birth).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wheel_which_day)).setCurrentItem(9);
        picker.findViewById(R.id.tvComplete).performClick();
        clickSave(activity);

        // The alarm update finishes after the save returns, so the test polls until the reminder's
        // solar date matches.
        settle(() -> "1990-6-10-0".equals(alarms.getAlarmList(5, id).get(0).getSolarDate()));
        assertEquals("1990-6-10-0", alarms.getAlarmList(5, id).get(0).getSolarDate());
    }
}
