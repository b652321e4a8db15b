/*
 * Robolectric tests of the settings screen and the screens that only it opens. AppBackendStandIn
 * and ContentServiceStandIn are registered once for the class. Before each test the backend is
 * reset and a user is signed in, with the credentials also saved in AccountPrefs. Tests open
 * screens through ScreenTester helpers and check the intents started, the rows written to the
 * local database, the toasts shown, or the requests AppBackendStandIn recorded. The data-password
 * test links several parts: the settings row, SecurityKeyTask, the contact sync and the stored key
 * must all agree on the same password.
 */
package com.nd.rmpersonal.ui.setting.activity;

import static com.nd.rmpersonal.ui.login.ScreenTester.await;
import static com.nd.rmpersonal.ui.login.ScreenTester.awaitStarted;
import static com.nd.rmpersonal.ui.login.ScreenTester.awaitToast;
import static com.nd.rmpersonal.ui.login.ScreenTester.show;
import static com.nd.rmpersonal.ui.login.ScreenTester.signIn;
import static com.nd.rmpersonal.ui.login.ScreenTester.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.DictionaryDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.sync.crypto.UserKeyCodec;
import com.nd.rmpersonal.sync.task.ContactTableSyncTask;
import com.nd.rmpersonal.sync.task.SecurityKeyTask;
import com.nd.rmpersonal.sync.task.callback.ICallBack;
import com.nd.rmpersonal.ui.common.widget.CommonSwitchLine;
import com.nd.rmpersonal.ui.home.HomeTestBase;
import com.nd.rmpersonal.ui.login.StandInTestBase;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;
import com.nd.rmpersonal.ui.login.activity.UnFristLoginActivity;
import com.nd.rmpersonal.ui.login.widget.LoginAccount;
import com.nd.rmpersonal.ui.setting.widget.LabelInputItem;
import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import standin.AppBackendStandIn;
import standin.ContentServiceStandIn;

/** The settings hub and the screens only it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends StandInTestBase {

    @BeforeClass
    public static void registerBackend() {
        AppBackendStandIn.register();
        ContentServiceStandIn.register();
    }

    @Before
    public void signedIn() throws Exception {
        AppBackendStandIn.reset();
        // ToastUtil keeps its toast, made with the application of an earlier test
        ReflectionHelpers.setStaticField(ToastUtil.class, "customToast", null);
        // The password saved here is what the logout test expects to be cleared to an empty
        // string.
        signIn(PHONE, PASSWORD);
        LoginAccount account = new LoginAccount();
        account.setUsername(PHONE);
        account.setPwd(PASSWORD);
        new AccountPrefs(RuntimeEnvironment.getApplication()).saveAccountData(account);
    }

    @Test
    public void rows_openTheirScreens_andClearCacheEmptiesTheCacheDir() throws Exception {
        SettingActivity settings = show(SettingActivity.class);
        int[] rows = {R.id.st_my_account, R.id.stFeedback, R.id.st_common_setting, R.id.st_gesture_psw};
        Class<?>[] screens = {MyAccountActivity.class, FeedBackActivity.class, CommonSettingActivity.class,
                AuthenticateActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // awaitStarted returns the next started intent, so each row is tapped and checked in
            // turn.
            tap(settings.findViewById(rows[i]));
            assertEquals(screens[i].getName(), awaitStarted().getComponent().getClassName());
        }

        // A file created in the cache dir must be gone after the clear-cache click.
        File cached = new File(settings.getCacheDir(), "old.tmp");
        cached.createNewFile();
        settings.findViewById(R.id.tv_clean_cache).performClick();
        assertFalse(cached.exists());
    }

    @Test
    public void titleBar_isOneRowAboveTheRows_andItsBackLeaves() {
        SettingActivity settings = show(SettingActivity.class);
        View bar = settings.findViewById(R.id.layout_title);
        TextView title = (TextView) settings.findViewById(R.id.text_title);
        assertEquals(settings.getString(R.string.setting_title), title.getText().toString());
        // The bar must be 48 dp tall, rounded to pixels: at density 2.0 that is 96.
        assertEquals(Math.round(48 * settings.getResources().getDisplayMetrics().density), bar.getHeight());
        Rect seen = new Rect();
        // The title must lie within the bar, and the feedback row must start at or below the bar's
        // bottom.
        assertTrue(title.getGlobalVisibleRect(seen) && seen.bottom <= bar.getBottom());
        assertTrue(settings.findViewById(R.id.stFeedback).getGlobalVisibleRect(seen) && seen.top >= bar.getBottom());

        tap(settings.findViewById(R.id.layout_back));
        // The looper is idled so the finish the back tap triggers has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void logout_signsOutAndOpensPasswordLogin() throws Exception {
        SettingActivity settings = show(SettingActivity.class);
        settings.findViewById(R.id.btn_next).performClick();
        // item_2 of the dialog that logout opens is the choice that signs out.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_2).performClick();

        assertEquals(UnFristLoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("", new AccountPrefs(settings).getCurrUserPwd());
        // Signing out must also leave UCManager with no current user.
        assertNull(UCManager.getInstance().getCurrentUser());
    }

    @Test
    public void commonSettings_switchesAreStoredAsDictionaryRows() {
        CommonSettingActivity screen = show(CommonSettingActivity.class);
        assertEquals(screen.getString(R.string.whether_upload),
                ((TextView) screen.findViewById(R.id.sl_whether_upload).findViewById(R.id.left_tv)).getText().toString());
        ((CommonSwitchLine) screen.findViewById(R.id.sl_whether_upload)).setChecked(true);
        ((CommonSwitchLine) screen.findViewById(R.id.sl_whether_download)).setChecked(false);

        // Switch changes are written at once; no save button is pressed before the dictionary is
        // read.
        DictionaryDao dict = (DictionaryDao) ServiceFactory.getService(screen, ServiceFactory.SERVICE_DICTIONARY);
        assertEquals("true", dict.findDictionary("enable_event_upload_audio_key", ""));
        assertEquals("false", dict.findDictionary("enable_event_download_audio_key", "false"));
    }

    /** Records what the encryption screen hands over. */
    static class RecordingCallBack implements ICallBack {
        /**
         * Static and volatile, so the test reads what the screen handed over through the class,
         * whatever instance is called and from whatever thread.
         */
        static volatile String received;

        @Override
        public void callback(Context context, String uiData) {
            received = uiData;
        }
    }

    @Test
    public void dataEncryption_entersAndChangesThePassword() throws Exception {
        Intent enter = new Intent(RuntimeEnvironment.getApplication(), DataEncryptSettingActivity.class);
        // With ui_type 2 the screen asks for the current password only, and hands it back
        // unchanged.
        enter.putExtra("ui_type", 2);
        enter.putExtra("callBack", new RecordingCallBack());
        DataEncryptSettingActivity screen = show(DataEncryptSettingActivity.class, enter);
        ((LabelInputItem) screen.findViewById(R.id.item_current_pwd)).setInputText("p@ss");
        screen.findViewById(R.id.btnConfirm).performClick();
        // await polls until the callback has received the entered password.
        await(() -> "p@ss".equals(RecordingCallBack.received));

        Intent change = new Intent(RuntimeEnvironment.getApplication(), DataEncryptSettingActivity.class);
        change.putExtra("ui_type", 1);
        change.putExtra("callBack", new RecordingCallBack());
        screen = show(DataEncryptSettingActivity.class, change);
        ((LabelInputItem) screen.findViewById(R.id.item_current_pwd)).setInputText("p@ss");
        screen.findViewById(R.id.btnConfirm).performClick();
        // With ui_type 1, confirming without a new password stops at the data_encrypt_new_empty
        // toast.
        assertEquals(screen.getString(R.string.data_encrypt_new_empty),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((LabelInputItem) screen.findViewById(R.id.item_new_pwd)).setInputText("n3w");
        screen.findViewById(R.id.btnConfirm).performClick();
        // The change form hands back the current and new password joined by a comma.
        await(() -> "p@ss,n3w".equals(RecordingCallBack.received));
    }

    @Test
    public void dataPassword_setWhenTheServerHasNone_syncsEncrypted_thenChangedFromSettings() throws Exception {
        // The uid is read first because the sync, the AppBackendStandIn lookups and the key
        // decryption are all keyed by it.
        long uid = UCManager.getInstance().getCurrentUser().getUser().getUid();
        SettingActivity settings = show(SettingActivity.class);
        tap(settings.findViewById(R.id.st_data_password));
        // With no key on the server yet, the row opens the screen in UI_TYPE_SET_PASS mode.
        assertEquals(SecurityKeyTask.UI_TYPE_SET_PASS, awaitStarted().getIntExtra("ui_type", -1));

        new SecurityKeyTask(settings).run(); // as the home screen runs it
        // Running the task starts the set-password screen, whose intent awaitStarted returns.
        DataEncryptSettingActivity set = (DataEncryptSettingActivity) show(awaitStarted());
        ((LabelInputItem) set.findViewById(R.id.item_new_pwd)).setInputText("pass1234");
        set.findViewById(R.id.btnConfirm).performClick();
        await(set::isFinishing);

        BasicInfoModel contact = new BasicInfoModel();
        contact.setId(UUID.randomUUID().toString());
        contact.setName("王五");
        ((ContactDao) ServiceFactory.getService(settings, 1)).saveBasicInfoModel(contact);
        // Syncs this user's contact table. The uploaded row is then looked up in AppBackendStandIn
        // by table and contact id.
        new ContactTableSyncTask(settings, uid, null).run();
        String content = (String) AppBackendStandIn.items(uid, "t_contact").get(contact.getId()).get("content");
        // Uploaded content must carry the E_ prefix and must not contain the contact's name in
        // plain text. The content is the failure message.
        assertTrue(content, content.startsWith("E_") && !content.contains("王五"));

        tap(settings.findViewById(R.id.st_data_password));
        // Now that a password exists, the same row opens the change form.
        DataEncryptSettingActivity change = (DataEncryptSettingActivity) show(awaitStarted());
        ((LabelInputItem) change.findViewById(R.id.item_current_pwd)).setInputText("pass1234");
        ((LabelInputItem) change.findViewById(R.id.item_new_pwd)).setInputText("newpass9");
        change.findViewById(R.id.btnConfirm).performClick();
        await(change::isFinishing);
        String key = ((DictionaryDao) ServiceFactory.getService(settings, 5)).findDictionary("DICTIONARY_KEY_SECURITY_KEY", "");
        // The key in the local dictionary must equal the server's secret key decrypted with the
        // new password and the uid.
        assertEquals(key, UserKeyCodec.decryptUserKey(AppBackendStandIn.secretKey(uid), "newpass9", String.valueOf(uid)));
    }

    /** Waits for a toast of ToastUtil (a view added to the window manager) with this text. */
    private static void awaitWindowText(String text) throws Exception {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        await(() -> {
            // Every view held by the shadow window manager is searched, because ToastUtil's toast
            // is a window view.
            for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
                if (HomeTestBase.findText(v, text) != null) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void importContacts_bringsThePhoneBookIntoTheDatabase() throws Exception {
        RoboCursor phoneBook = new RoboCursor();
        // Two data rows for one phone-book contact, id 7: a phone row and an organization row. The
        // import must merge them into one contact whose company comes from the organization row.
        phoneBook.setColumnNames(Arrays.asList(Phone.MIMETYPE, Phone.CONTACT_ID, Phone.LAST_TIME_CONTACTED,
                Phone.DISPLAY_NAME, Phone.SORT_KEY_ALTERNATIVE, Phone.NUMBER, Phone.TYPE, Phone.LABEL));
        phoneBook.setResults(new Object[][]{
                {Phone.CONTENT_ITEM_TYPE, 7L, 0L, "李四", "LI SI", "139 0000 1111", "2", null},
                {Organization.CONTENT_ITEM_TYPE, 7L, 0L, "李四", "LI SI", "ND", "0", null}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(ContactsContract.Data.CONTENT_URI, phoneBook);

        SettingActivity settings = show(SettingActivity.class);
        tap(settings.findViewById(R.id.stImportFrom));
        // The toast reports one contact added and none changed.
        assertEquals("同步完成!添加联系人1个,修改联系人0个", awaitToast());

        List<BasicInfoModel> contacts = ((ContactDao) ServiceFactory.getService(settings, 1)).getAllContact();
        assertEquals(1, contacts.size());
        assertEquals("李四", contacts.get(0).getName());
        assertEquals("ND", contacts.get(0).getCompany());
    }

    @Test
    public void feedback_isSentWhenLeavingWithText() throws Exception {
        FeedBackActivity screen = show(FeedBackActivity.class);
        ((EditText) screen.findViewById(R.id.et_feedback_content)).setText("很好用");
        ((EditText) screen.findViewById(R.id.et_feedback_contact)).setText(PHONE);
        // Leaving with text in the form raises a dialog. Its right button sends the feedback.
        screen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();

        // The feedback request reaches AppBackendStandIn with the content and contact entered
        // above.
        await(() -> !AppBackendStandIn.feedback().isEmpty());
        assertEquals("很好用", AppBackendStandIn.feedback().get(0).get("content"));
        assertEquals(PHONE, AppBackendStandIn.feedback().get(0).get("contact"));
        await(() -> {
            // Each poll advances the main looper 100 ms, so the delayed finish can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen.isFinishing();
        });
    }

    @Test
    public void versionCheck_reportsLatest_orOffersTheNewerVersion() throws Exception {
        SettingActivity settings = show(SettingActivity.class);
        // With version code 1 and no notes, the check must report that the app is already the
        // latest version.
        ContentServiceStandIn.setLatestVersion(1, "1.0", "", false, null);
        settings.findViewById(R.id.rl_version_derection).performClick();
        // That message is shown by ToastUtil in a window view, so it is read from the window
        // manager.
        awaitWindowText("已是最新版本");

        // A newer version code with notes must raise an offer dialog instead.
        ContentServiceStandIn.setLatestVersion(2, "1.1", "修复问题", false, null);
        settings.findViewById(R.id.rl_version_derection).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        // The dialog title is the find_new_version text plus the version name, and its body is the
        // notes.
        assertEquals(settings.getString(R.string.find_new_version) + "1.1",
                ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("修复问题", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
    }
}
