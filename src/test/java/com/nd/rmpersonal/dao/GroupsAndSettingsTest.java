/*
 * Checks contact groups, which are handled as tags through ContactTagManager, and key–value
 * settings in the dictionary DAO. The group test links two contacts to a new group, then replaces
 * the members with one contact and checks the link from both the group side and the contact side.
 * The settings test checks the default returned for a missing key and that a second save of the
 * same key overwrites the first.
 */
package com.nd.rmpersonal.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.DictionaryDao;
import com.nd.rmpersonal.dao.contact_tag.ContactTagApi;
import com.nd.rmpersonal.dao.contact_tag.ContactTagManager;
import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.DictionaryModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GroupsAndSettingsTest {

    private Application app;

    @Before
    public void setUp() {
        app = DbTestSupport.setUp();
    }

    @After
    public void tearDown() {
        DbTestSupport.tearDown(app);
    }

    @Test
    public void contactGroupsKeepTheirMembersInStep() {
        ContactDao contacts = (ContactDao) ServiceFactory.getService(app, 1);
        BasicInfoModel a = contact(contacts, "甲");
        BasicInfoModel b = contact(contacts, "乙");
        ContactTagApi groups = ContactTagManager.getInstance(app);

        // addTag returns the new group's id. Both contacts become members, visible from the group
        // as a count of 2 and from each contact as that group's name.
        String groupId = groups.addTag(new ContactTagModel("同学"), Arrays.asList(a, b));
        assertEquals(2, groups.getContactsSizeOfTag(groups.getTagById(groupId)));
        assertEquals("同学", groups.getTagsOfContact(a.getId()).get(0).getTagName());

        // updateContactsOfTag replaces the whole member list, so the contact left out also loses
        // the group from its own tag list.
        groups.updateContactsOfTag(groupId, Collections.singletonList(b));
        assertEquals(1, groups.getContactsOfTag(groupId).size());
        assertTrue(groups.getTagsOfContact(a.getId()).isEmpty());
    }

    @Test
    public void dictionarySettingsAreSavedAndOverwritten() {
        DictionaryDao settings = (DictionaryDao) ServiceFactory.getService(app, 5);
        // With no row for the key yet, findDictionary returns the default passed in.
        assertEquals("none", settings.findDictionary("enable_event_upload_audio_key", "none"));
        settings.saveOrUpdateDictionary(new DictionaryModel("enable_event_upload_audio_key", "true"));
        settings.saveOrUpdateDictionary(new DictionaryModel("enable_event_upload_audio_key", "false"));
        // Two saves of the same key leave only the later value readable.
        assertEquals("false", settings.findDictionary("enable_event_upload_audio_key", "none"));
    }

    /**
     * Saves the contact and returns the same model. The tests read getId() from it afterwards, so
     * the save must set the id on the model.
     */
    private static BasicInfoModel contact(ContactDao contacts, String name) {
        BasicInfoModel model = new BasicInfoModel();
        model.setName(name);
        contacts.saveBasicInfoModel(model);
        return model;
    }
}
