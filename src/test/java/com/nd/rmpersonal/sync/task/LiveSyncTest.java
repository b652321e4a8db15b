/*
 * Tests contact sync against AppBackendStandIn in three ways. The started ImmediatelySyncService
 * pushes a local contact and pulls one that another device pushed, with each pass triggered by an
 * EVENT_START_TASK bus event. ContactTableSyncTask settles conflicting edits by the rows' modify
 * times, and TaskProgress keeps each table's error message and percent separate. Rows sent as
 * another device are built by item, which wraps the row's JSON as plain content with a D_ prefix,
 * the same form the first test expects the app to upload.
 */
package com.nd.rmpersonal.sync.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.sync.BackendTestBase;
import com.nd.rmpersonal.sync.ImmediatelySyncService;
import com.nd.rmpersonal.sync.TaskProgress;
import com.nd.rmpersonal.utils.FastJsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import standin.AppBackendStandIn;

/** Live sync after login (ImmediatelySyncService and the contact table task) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveSyncTest extends BackendTestBase {

    @Test
    public void localEditsArePushedAndAnotherDevicesEditsArePulled() throws Exception {
        ContactDao contacts = (ContactDao) ServiceFactory.getService(app, 1);

        final String mine = contacts.saveBasicInfoModel(contact("张三"));
        ServiceController<ImmediatelySyncService> service =
                Robolectric.buildService(ImmediatelySyncService.class).create().startCommand(0, 1);

        EventBus2.postEvent("EVENT_START_TASK");
        // The push is complete once the server holds the row and the local edit state is back to
        // 0; waitFor polls for this for up to 20 s.
        waitFor(() -> AppBackendStandIn.items(uid, "t_contact").containsKey(mine)
                && contacts.getBasicInfoModel(mine).getEditState() == 0);
        String content = (String) AppBackendStandIn.items(uid, "t_contact").get(mine).get("content");
        assertTrue(content, content.startsWith("D_") && content.contains("张三"));

        BasicInfoModel other = contact("李四");
        // Pushed under this same uid, so it arrives as another device's edit of this account.
        AppBackendStandIn.pushAs(uid, "t_contact", item(other));
        EventBus2.postEvent("EVENT_START_TASK");
        waitFor(() -> contacts.getBasicInfoModel(other.getId()) != null);
        assertEquals("李四", contacts.getBasicInfoModel(other.getId()).getName());
        service.destroy();
    }

    @Test
    public void conflictsResolveByModifyTime() {
        ContactDao contacts = (ContactDao) ServiceFactory.getService(app, 1);
        String id = contacts.saveBasicInfoModel(contact("张三"));
        new ContactTableSyncTask(app, uid, null).run();

        // Another device renames it later than this one: the server copy wins the push conflict.
        BasicInfoModel local = contacts.getBasicInfoModel(id);
        local.setName("张三(本机)");
        contacts.updateBasicInfoModel(local);
        // Read again from the database as a separate copy, so renaming it leaves the local row as
        // it is. Its modify time, a minute ahead, makes it the newer edit.
        BasicInfoModel remote = contacts.getBasicInfoModel(id);
        remote.setName("张三(他机)");
        remote.setModifyTime(System.currentTimeMillis() + 60000);
        long remoteVersion = AppBackendStandIn.pushAs(uid, "t_contact", item(remote));
        ContactTableSyncTask task = new ContactTableSyncTask(app, uid, null);
        task.reset();
        // pushData is called on its own instead of run, so the server's newer copy is met as a
        // push conflict. The local row then takes the server's name and version and an edit state
        // of 0.
        task.pushData(task.getBatchUrl());
        assertEquals("张三(他机)", contacts.getBasicInfoModel(id).getName());
        assertEquals(remoteVersion, contacts.getBasicInfoModel(id).getCurVersion());
        assertEquals(0, contacts.getBasicInfoModel(id).getEditState());

        // A local edit later than the other device's keeps its content, takes the server version and goes up.
        remote.setName("张三(旧)");
        // A modify time of 1000 ms after the epoch is older than the local edit made just below,
        // so this time the local content wins and is uploaded by the full run.
        remote.setModifyTime(1000);
        AppBackendStandIn.pushAs(uid, "t_contact", item(remote));
        local = contacts.getBasicInfoModel(id);
        local.setName("张三(新)");
        contacts.updateBasicInfoModel(local);
        new ContactTableSyncTask(app, uid, null).run();
        assertEquals("张三(新)", contacts.getBasicInfoModel(id).getName());
        String content = (String) AppBackendStandIn.items(uid, "t_contact").get(id).get("content");
        assertTrue(content, content.contains("张三(新)"));
    }

    @Test
    public void aTablesErrorMessageAndPercentAreKeptApart() {
        TaskProgress progress = new TaskProgress(app);
        progress.resetTaskPercent();
        // t_diet gets its percent before its error message and t_gift gets it after, so both
        // orders are checked for not overwriting each other.
        progress.setTaskPercent("t_diet", 100);
        progress.setErrorMsg("t_diet", "refused");
        progress.setErrorMsg("t_gift", "timed out");
        progress.setTaskPercent("t_gift", 100);
        assertEquals("refused", progress.getErrorMsg("t_diet"));
        assertEquals("timed out", progress.getErrorMsg("t_gift"));
        // 200 of 2100
        assertEquals(0.1, progress.getCurrentPercent(), 0);
    }

    /**
     * Uses a random UUID as the id and the current time as the modify time, so rows differ between
     * calls.
     */
    static BasicInfoModel contact(String name) {
        BasicInfoModel model = new BasicInfoModel();
        model.setId(UUID.randomUUID().toString());
        model.setName(name);
        model.setModifyTime(System.currentTimeMillis());
        return model;
    }

    /** The wire item another device sends for a row (plain content). */
    static Map<String, Object> item(BasicInfoModel row) {
        // operate_time carries the row's modify time and cur_version its current version, the two
        // values the conflict test works with.
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", row.getId());
        m.put("content", "D_" + FastJsonUtils.toJson(row));
        m.put("cur_version", row.getCurVersion());
        m.put("operate_time", row.getModifyTime());
        return m;
    }
}
