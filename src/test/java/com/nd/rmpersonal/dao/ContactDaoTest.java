/*
 * Runs the contact DAO against a fresh database for each test. The first test saves three contacts
 * and adds hobbies, family and a gift to one of them. It then renames that contact, checks that
 * search (by full spelling and by initials) and paging see the change, and logically deletes the
 * contact and a linked alarm. The second test checks that a flagged birthday stays in the alarm
 * list when its contact row has a null relation_id. setUp must run before any DAO call, and
 * tearDown closes the database and clears the singletons that hold it.
 */
package com.nd.rmpersonal.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nd.rmpersonal.dao.alarm.AlarmInfoDao;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.migration.RelationDbManager;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.BirthdayInfoModel;
import com.nd.rmpersonal.dao.model.FamilyInfoModel;
import com.nd.rmpersonal.dao.model.GiftModel;
import com.nd.rmpersonal.dao.model.HobbiesModel;
import com.nd.rmpersonal.dao.model.QueryModel;
import com.nd.rmpersonal.dao.repository.table.BirthdayInfoDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContactDaoTest {

    private Application app;
    private ContactDao contacts;

    @Before
    public void setUp() {
        app = DbTestSupport.setUp();
        // The DAO is fetched by a numeric service key only after DbTestSupport.setUp has set the
        // app context, so a new instance goes with each test's database. The cast fails at once if
        // that key maps to another service type.
        contacts = (ContactDao) ServiceFactory.getService(app, 1);
    }

    @After
    public void tearDown() {
        DbTestSupport.tearDown(app);
    }

    @Test
    public void contactWithSubRecordsIsSavedSearchedPagedAndLogicallyDeleted() {
        // Only the first id is kept. The other two contacts give paging and the post-delete total
        // three rows to work with.
        String id = contacts.saveBasicInfoModel(contact("张三"));
        contacts.saveBasicInfoModel(contact("李四"));
        contacts.saveBasicInfoModel(contact("王五"));

        HobbiesModel hobbies = new HobbiesModel();
        hobbies.setHobby(Arrays.asList("钓鱼", "围棋"));
        contacts.saveOrUpdateHobbies(id, hobbies);
        FamilyInfoModel family = new FamilyInfoModel();
        family.setSpouseName("小红");
        family.setNeedRemind(true);
        contacts.saveOrUpdateFamilyInfo(id, family);
        GiftModel gift = GiftModel.createGiftModelWithID();
        gift.setName("茶叶");
        gift.setGiftTheme(Arrays.asList("生日"));
        contacts.saveGift(id, gift);

        // update: the match text follows the new name
        BasicInfoModel saved = contacts.getBasicInfoModel(id);
        saved.setName("张三丰");
        contacts.updateBasicInfoModel(saved);

        // The contact must be found by the spelling of its new name, so updateBasicInfoModel has
        // to refresh the stored match text and not just the name column.
        QueryModel<BasicInfoModel> byPinyin = contacts.queryContactModel(0, 10, "zhangsanfeng");
        assertEquals(1, byPinyin.getTotal());
        assertEquals("张三丰", byPinyin.getDatas().get(0).getName());
        // The initials of the new name must match as well, with exactly one hit.
        assertEquals(1, contacts.queryContactModel(0, 10, "zsf").getTotal());

        // An empty keyword matches every live contact. With page size 2 the first call returns 2
        // of the 3 rows, and starting at 2 leaves the last 1, so the first argument acts as a row
        // offset.
        QueryModel<BasicInfoModel> firstPage = contacts.queryContactModel(0, 2, "");
        assertEquals(3, firstPage.getTotal());
        assertEquals(2, firstPage.getDatas().size());
        assertEquals(1, contacts.queryContactModel(2, 2, "").getDatas().size());

        assertEquals(Arrays.asList("钓鱼", "围棋"), contacts.getHobbiesModel(id).getHobby());
        FamilyInfoModel loadedFamily = contacts.getFamilyModel(id);
        assertEquals("小红", loadedFamily.getSpouseName());
        assertTrue(loadedFamily.isNeedRemind());
        assertEquals("茶叶", contacts.getGiftModel(id).get(0).getName());

        // The alarm is linked to the contact through connect type 0 and the contact id, which is
        // how the delete below can reach it.
        AlarmInfoDao alarms = (AlarmInfoDao) ServiceFactory.getService(app, 10);
        AlarmInfo alarm = new AlarmInfo();
        alarm.setId("alarm-1");
        alarm.setConnectType(0);
        alarm.setConnectId(id);
        alarms.save(alarm);

        // The delete is logical. The row can still be read by id with delState 1, but
        // hasBasicInfoModel and the search skip it, so the total drops from 3 to 2, and the linked
        // alarm also gets delState 1.
        contacts.deleteBasicInfoModel(contacts.getBasicInfoModel(id));

        assertFalse(contacts.hasBasicInfoModel(id));
        assertEquals(1, contacts.getBasicInfoModel(id).getDelState());
        assertEquals(2, contacts.queryContactModel(0, 10, "").getTotal());
        assertEquals(1, alarms.getAlarmInfoById("alarm-1").getDelState());
    }

    @Test
    public void birthdayOfContactWithNullRelationIdIsInTheAlarmList() {
        String id = contacts.saveBasicInfoModel(contact("张三"));
        BirthdayInfoModel birthday = new BirthdayInfoModel();
        birthday.setAlarmFlag(1);
        contacts.saveOrUpdateBirthday(id, birthday);
        // an ordinary contact row that holds no relation_id at all
        RelationDbManager.getDb(app).execSQL("update t_contact set relation_id = null where id = ?", new Object[]{id});

        // After relation_id is cleared in SQL, bypassing the DAO, both alarm-list queries must
        // still count this one flagged birthday, as 1 model and 1 unread.
        BirthdayInfoDao birthdays = new BirthdayInfoDao(app);
        assertEquals(1, birthdays.getModelsByAlarmFlag().size());
        assertEquals(1, birthdays.getAlarmingUnReadSize());
    }

    /**
     * Builds an unsaved contact holding only a name. Callers get the id back from
     * saveBasicInfoModel.
     */
    private static BasicInfoModel contact(String name) {
        BasicInfoModel model = new BasicInfoModel();
        model.setName(name);
        return model;
    }
}
