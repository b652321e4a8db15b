package com.nd.rmpersonal.ui.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.CategoryTagsModel;
import com.nd.rmpersonal.dao.model.CommunicationInfoModel;
import com.nd.rmpersonal.ui.contacts.fragment.personal.AbstractContactEditorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ContactsEditorActivityTest {

    /** Lets the editor's worker threads and delayed main-thread work run until done holds. */
    static void settle(BooleanSupplier done) throws InterruptedException {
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
        settle(() -> activity.pagerAdapter != null && basicPage(activity) != null
                && basicPage(activity).isInited() && basicPage(activity).getView() != null);
        return activity;
    }

    private static AbstractContactEditorFragment basicPage(ContactsEditorActivity activity) {
        return activity.pagerAdapter.fragments.get(0);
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
        for (BasicInfoModel model : new ContactDao(activity.getApplicationContext()).getAllContact()) {
            saved = "张三".equals(model.getName()) ? model : saved;
        }
        boolean phoneSaved = false;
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

        assertEquals("李四光", dao.getBasicInfoModel(id).getName());
    }

    @Test
    public void backWithChangesAsksWhetherToSave() throws Exception {
        ContactsEditorActivity activity = openEditor(null);
        ((EditText) basicPage(activity).getView().findViewById(R.id.ed_name)).setText("张三");

        activity.onBackPressed();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否保存对人脉的修改？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void savesJobPickedOnJobPage() throws Exception {
        ContactsEditorActivity activity = openEditor(null);
        ((EditText) basicPage(activity).getView().findViewById(R.id.ed_name)).setText("赵六");
        activity.viewPager.setCurrentItem(1);
        final View jobPage = activity.pagerAdapter.fragments.get(1).getView();
        settle(() -> ((AutoCompleteTextView) jobPage.findViewById(R.id.actv_company)).getAdapter() != null);
        jobPage.findViewById(R.id.ll_job).performClick();
        Dialog jobs = ShadowDialog.getLatestDialog();
        ((ListView) jobs.findViewById(R.id.lv_job1)).performItemClick(null, 1, 1);
        ((ListView) jobs.findViewById(R.id.lv_job2)).performItemClick(null, 0, 0);
        jobs.findViewById(R.id.tv_job_ok).performClick();

        clickSave(activity);

        assertTrue(activity.isFinishing());
        CategoryTagsModel duty = null;
        for (BasicInfoModel model : new ContactDao(activity.getApplicationContext()).getAllContact()) {
            duty = "赵六".equals(model.getName()) ? model.getDuty().get(0) : duty;
        }
        assertEquals("金融", duty.getCategory());
        assertEquals("银行职员", duty.getTags().get(0));
    }
}
