/*
 * Walks one account's data-encryption key through three stages. GenerateKeyCallBack creates a
 * 32-character key, stores it in the dictionary and uploads a copy sealed with the password and
 * uid. A second device with an empty contact database gets the key back only from the right
 * password, and UpdatePassCallBack then re-seals the same key under a new password. Contact sync
 * runs between the stages to show that uploaded content is encrypted and that an encrypted row is
 * stored locally only once the key is present.
 */
package com.nd.rmpersonal.sync.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.nd.rmpersonal.dao.DbTestSupport;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.DictionaryDao;
import com.nd.rmpersonal.sync.BackendTestBase;
import com.nd.rmpersonal.sync.crypto.UserKeyCodec;
import com.nd.rmpersonal.sync.task.callback.EnterPassCallBack;
import com.nd.rmpersonal.sync.task.callback.GenerateKeyCallBack;
import com.nd.rmpersonal.sync.task.callback.UpdatePassCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AppBackendStandIn;

/** Data-encryption password: set on one device, entered on a second one, then changed. */
@RunWith(RobolectricTestRunner.class)
public class EncryptedSyncTest extends BackendTestBase {

    @Test
    public void encryptedContentIsReadOnASecondDeviceWithThePassword() {
        new GenerateKeyCallBack().callback(screen(), "pass1234");
        String key = dictionary().findDictionary("DICTIONARY_KEY_SECURITY_KEY", "");
        assertEquals(32, key.length());
        assertEquals(key, UserKeyCodec.decryptUserKey(AppBackendStandIn.secretKey(uid), "pass1234", String.valueOf(uid)));

        String id = contacts().saveBasicInfoModel(LiveSyncTest.contact("王五"));
        new ContactTableSyncTask(app, uid, null).run();
        String content = (String) AppBackendStandIn.items(uid, "t_contact").get(id).get("content");
        assertTrue(content.startsWith("E_"));
        assertFalse(content.contains("王五"));

        // a second device: empty database, no key yet, so the encrypted row waits
        DbTestSupport.tearDown(app);
        // Deleting the per-user contact database, named from the uid plus _contact, leaves the
        // next sync with no local rows, as on a fresh device. A true result from deleteDatabase
        // proves the file existed.
        assertTrue(app.deleteDatabase(uid + "_contact"));
        new ContactTableSyncTask(app, uid, null).run();
        assertNull(contacts().getBasicInfoModel(id));

        new EnterPassCallBack().callback(screen(), "wrong-pass");
        assertEquals("", dictionary().findDictionary("DICTIONARY_KEY_SECURITY_KEY", ""));
        new EnterPassCallBack().callback(screen(), "pass1234");
        assertEquals(key, dictionary().findDictionary("DICTIONARY_KEY_SECURITY_KEY", ""));
        new ContactTableSyncTask(app, uid, null).run();
        assertEquals("王五", contacts().getBasicInfoModel(id).getName());

        // change the password: a wrong old one is refused, the right one re-encrypts the same key
        String stored = AppBackendStandIn.secretKey(uid);
        // The argument holds the old and new passwords separated by a comma, and with a wrong old
        // one the stored sealed key stays unchanged.
        new UpdatePassCallBack().callback(screen(), "bad-old,newpass9");
        assertEquals(stored, AppBackendStandIn.secretKey(uid));
        new UpdatePassCallBack().callback(screen(), "pass1234,newpass9");
        assertEquals(key, UserKeyCodec.decryptUserKey(AppBackendStandIn.secretKey(uid), "newpass9", String.valueOf(uid)));
    }

    /**
     * Builds a fresh activity, taken through its setup lifecycle, for each callback to run
     * against.
     */
    private static Activity screen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ContactDao contacts() {
        return (ContactDao) ServiceFactory.getService(app, 1);
    }

    private DictionaryDao dictionary() {
        return (DictionaryDao) ServiceFactory.getService(app, 5);
    }
}
