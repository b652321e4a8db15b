/*
 * Robolectric tests for contact labels. They cover creating a label in ContactLabelDetailActivity
 * with members picked in ContactSelectorActivity, listing labels with their counts, and deleting
 * the long-pressed label after a reload has moved the rows. They also cover renaming a label,
 * removing a member, deleting from the detail page, and rebinding an ExpandableTagGroup. setUp
 * gets the ContactTagApi and stores two contacts, and tearDown clears the database so each test
 * sees only its own rows. settle and EventTestSupport.settle let background loads reach the main
 * thread; confirmLatestDialog answers whichever dialog opened last.
 */
package com.nd.rmpersonal.ui.contactlabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.model.ObjectPair;
import com.nd.rmpersonal.dao.DbTestSupport;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.contact_tag.ContactTagApi;
import com.nd.rmpersonal.dao.contact_tag.ContactTagManager;
import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.ContactSelectorActivity;
import com.nd.rmpersonal.ui.common.stickylistview.StickyListHeadersListView;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.ContactTagController;
import com.nd.rmpersonal.ui.event.EventTestSupport;
import com.nd.rmpersonal.ui.home.widget.ContactItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactLabelTest {
    /**
     * Label API plus two contacts stored before each test. Tests use them as members.
     */
    private ContactTagApi tags;
    private BasicInfoModel alice;
    private BasicInfoModel bob;

    @Before
    public void setUp() {
        tags = ContactTagManager.getInstance(RuntimeEnvironment.getApplication());
        alice = contact("Alice");
        bob = contact("Bob");
    }

    @After
    public void tearDown() {
        // each test starts from an empty database
        DbTestSupport.tearDown(RuntimeEnvironment.getApplication());
    }

    /**
     * Saves the model and then reads it back by the returned id, so the result carries what the
     * database stored rather than the unsaved model.
     */
    private static BasicInfoModel contact(String name) {
        BasicInfoModel model = new BasicInfoModel();
        model.setName(name);
        ContactDao dao = new ContactDao(RuntimeEnvironment.getApplication());
        return dao.getBasicInfoModel(dao.saveBasicInfoModel(model));
    }

    /**
     * Always runs 10 rounds with no condition. Each round is a 30 ms real sleep, giving worker
     * threads time, plus 100 ms of virtual main-looper time, for about 300 ms of wall time and 1 s
     * of looper time in total.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * A null label id is what the create test passes to start with no label.
     */
    private static ContactLabelDetailActivity openDetail(String labelId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra(ContactLabelDetailActivity.LABEL_ID, labelId);
        return Robolectric.buildActivity(ContactLabelDetailActivity.class, intent).setup().get();
    }

    /**
     * An AlertDialog shows a list, so its item 0 is clicked; any other dialog is the app's own and
     * is confirmed through btn_right. The idle then runs work posted by the click handler.
     */
    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog) {
            shadowOf((android.app.AlertDialog) dialog).clickOnItem(0);
        } else {
            dialog.findViewById(R.id.btn_right).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createsLabelWithPickedMembersAndListsItsCount() throws Exception {
        // Saving while the name is still empty leaves the detail page open.
        ContactLabelDetailActivity detail = openDetail(null);
        detail.findViewById(R.id.layout_edit).performClick();
        assertTrue(!detail.isFinishing());

        ((TextView) detail.findViewById(R.id.labelNameEdtl).findViewById(R.id.editText)).setText("同学");
        ListView members = (ListView) detail.findViewById(R.id.labelMembersList);
        // The last row of the member list is the one that opens the contact selector. Its start
        // intent is captured next.
        members.getAdapter().getView(members.getAdapter().getCount() - 1, null, members).performClick();
        Intent picker = shadowOf(detail).getNextStartedActivity();
        // two contacts are picked in the selector and confirmed from its title bar
        ContactSelectorActivity selector = Robolectric.buildActivity(ContactSelectorActivity.class, picker).setup().get();
        settle();
        ListView list = ((StickyListHeadersListView) selector.findViewById(R.id.contacts_stickyhead_lv)).getWrappedList();
        // Clicks the first two rows. contactRow unwraps the sticky list's wrapper so the click
        // lands on the contact row itself.
        for (int i = 0; i < 2; i++) {
            contactRow(list.getAdapter().getView(i, null, list)).performClick();
        }
        selector.findViewById(R.id.layout_edit).performClick();
        assertTrue(selector.isFinishing());
        // Delivers the selector's result code and intent to the detail page as the result for the
        // picker request.
        shadowOf(detail).receiveResult(picker, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        // The second save has a name and two members and finishes the page.
        detail.findViewById(R.id.layout_edit).performClick();

        assertTrue(detail.isFinishing());
        List<ObjectPair<ContactTagModel, Integer>> all = tags.getAllTagsAndContactsSize();
        assertEquals(1, all.size());
        assertEquals("同学", all.get(0).getObj1().getTagName());
        // Obj2 is the label's member count, 2 for the two picked contacts.
        assertEquals(Integer.valueOf(2), all.get(0).getObj2());
    }

    @Test
    public void listsLabelsWithTheirCounts() throws Exception {
        tags.addTag(new ContactTagModel("同学"), new ArrayList<>(java.util.Arrays.asList(alice, bob)));
        ContactLabelListActivity list = Robolectric.buildActivity(ContactLabelListActivity.class).setup().get();
        settle();
        // The adapter must show as many rows as the API returns labels, which is 1 here.
        assertEquals(tags.getAllTagsAndContactsSize().size(), list.labelAdapter.getItemCount());
    }

    @Test
    public void deletesTheLongPressedLabelAfterAReloadMovedTheRows() throws Exception {
        tags.addTag(new ContactTagModel("同学"), Collections.singletonList(alice));
        tags.addTag(new ContactTagModel("同事"), Collections.singletonList(bob));
        ActivityController<ContactLabelListActivity> controller =
                Robolectric.buildActivity(ContactLabelListActivity.class).setup();
        ContactLabelListActivity list = controller.get();
        // Waits until both labels have loaded before the rows are read.
        EventTestSupport.settle(() -> list.labelAdapter.getItemCount() == 2);
        // Item 0 belongs to the row long-pressed below, because child 0 of the RecyclerView is the
        // first row.
        ContactTagModel pressed = list.labelAdapter.getItem(0).getObj1();
        ContactTagModel other = list.labelAdapter.getItem(1).getObj1();

        // the label was deleted on its detail page; the reload from resume lands after the long press
        tags.deleteTag(pressed);
        ((RecyclerView) list.findViewById(R.id.labelRcyView)).getChildAt(0).performLongClick();
        controller.pause().resume();
        // Waiting for the count to drop to 1 makes sure the reload has replaced the rows before
        // the dialog is confirmed.
        EventTestSupport.settle(() -> list.labelAdapter.getItemCount() == 1);
        assertEquals(1, list.labelAdapter.getItemCount());
        // The confirmation must act on the label that was pressed, not on the row now at position
        // 0. The other label surviving, checked by id below, proves this.
        confirmLatestDialog();

        assertEquals(1, tags.getAllTags().size());
        assertEquals(other.getId(), tags.getAllTags().get(0).getId());
    }

    @Test
    public void renamesLabelAndRemovesMember() throws Exception {
        ContactTagModel tag = new ContactTagModel("家人");
        // addTag returns the new label's id, which the detail page opens.
        String id = tags.addTag(tag, new ArrayList<>(java.util.Arrays.asList(alice, bob)));
        ContactLabelDetailActivity detail = openDetail(id);
        settle();

        TextView name = (TextView) detail.findViewById(R.id.labelNameEdtl).findViewById(R.id.editText);
        assertEquals("家人", name.getText().toString());
        name.setText("亲人");
        ListView members = (ListView) detail.findViewById(R.id.labelMembersList);
        // Long-pressing member row 0 asks for confirmation; confirming removes that member, so 1
        // of the 2 remains.
        members.getAdapter().getView(0, null, members).performLongClick();
        confirmLatestDialog();
        detail.findViewById(R.id.layout_edit).performClick();

        // The rename is stored only when layout_edit is clicked, after the member removal.
        assertEquals("亲人", tags.getTagById(id).getTagName());
        assertEquals(1, tags.getContactsOfTag(id).size());
    }

    @Test
    public void deletesLabelFromDetail() throws Exception {
        String id = tags.addTag(new ContactTagModel("同事"), Collections.singletonList(alice));
        ContactLabelDetailActivity detail = openDetail(id);
        settle();

        // The delete button only asks for confirmation; the label goes once the dialog is
        // confirmed.
        detail.findViewById(R.id.deleteBtn).performClick();
        confirmLatestDialog();

        assertTrue(detail.isFinishing());
        assertTrue(tags.getAllTags().isEmpty());
    }

    @Test
    public void reboundLabelGroupKeepsOnlyTheNewControls() {
        ExpandableTagGroup group = new ExpandableTagGroup(RuntimeEnvironment.getApplication());
        ContactTagController controller = new ContactTagController(group);
        List<ContactTagModel> labels = new ArrayList<>(java.util.Arrays.asList(new ContactTagModel("同学"), new ContactTagModel("同事")));
        // Binding the same labels twice tests that a second bind replaces the first bind's views.
        controller.bindTags(labels, null);
        controller.bindTags(labels, null);

        // two labels, then the custom, expand and collapse views of the current adapter
        assertEquals(5, group.getChildCount());
        // assertSame checks identity, so expand and collapse views left over from the first bind
        // would fail even if they looked the same.
        assertSame(controller.getTagAdapter().getExpandTagView(), group.getChildAt(3));
        assertSame(controller.getTagAdapter().getCollspTagView(), group.getChildAt(4));
    }

    /** The contact row inside the sticky list's wrapper view. */
    private static View contactRow(View v) {
        // Searches depth first and returns the first ContactItemView found, or the given view when
        // no descendant is one.
        if (v instanceof ContactItemView || !(v instanceof ViewGroup)) return v;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View row = contactRow(((ViewGroup) v).getChildAt(i));
            if (row instanceof ContactItemView) return row;
        }
        return v;
    }
}
