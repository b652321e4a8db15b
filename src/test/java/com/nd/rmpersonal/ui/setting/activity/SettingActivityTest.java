package com.nd.rmpersonal.ui.setting.activity;

import static com.nd.rmpersonal.ui.login.ScreenTester.await;
import static com.nd.rmpersonal.ui.login.ScreenTester.awaitStarted;
import static com.nd.rmpersonal.ui.login.ScreenTester.show;
import static com.nd.rmpersonal.ui.login.ScreenTester.signIn;
import static com.nd.rmpersonal.ui.login.ScreenTester.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.DictionaryDao;
import com.nd.rmpersonal.sync.task.callback.ICallBack;
import com.nd.rmpersonal.ui.common.widget.CommonSwitchLine;
import com.nd.rmpersonal.ui.login.StandInTestBase;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;
import com.nd.rmpersonal.ui.login.activity.UnFristLoginActivity;
import com.nd.rmpersonal.ui.login.widget.LoginAccount;
import com.nd.rmpersonal.ui.setting.widget.LabelInputItem;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The settings hub and the screens only it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends StandInTestBase {

    @Before
    public void signedIn() throws Exception {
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
            tap(settings.findViewById(rows[i]));
            assertEquals(screens[i].getName(), awaitStarted().getComponent().getClassName());
        }

        File cached = new File(settings.getCacheDir(), "old.tmp");
        cached.createNewFile();
        settings.findViewById(R.id.tv_clean_cache).performClick();
        assertFalse(cached.exists());
    }

    @Test
    public void logout_signsOutAndOpensPasswordLogin() throws Exception {
        SettingActivity settings = show(SettingActivity.class);
        settings.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_2).performClick();

        assertEquals(UnFristLoginActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertEquals("", new AccountPrefs(settings).getCurrUserPwd());
        assertNull(UCManager.getInstance().getCurrentUser());
    }

    @Test
    public void commonSettings_switchesAreStoredAsDictionaryRows() {
        CommonSettingActivity screen = show(CommonSettingActivity.class);
        ((CommonSwitchLine) screen.findViewById(R.id.sl_whether_upload)).setChecked(true);
        ((CommonSwitchLine) screen.findViewById(R.id.sl_whether_download)).setChecked(false);

        DictionaryDao dict = (DictionaryDao) ServiceFactory.getService(screen, ServiceFactory.SERVICE_DICTIONARY);
        assertEquals("true", dict.findDictionary("enable_event_upload_audio_key", ""));
        assertEquals("false", dict.findDictionary("enable_event_download_audio_key", "false"));
    }

    /** Records what the encryption screen hands over. */
    static class RecordingCallBack implements ICallBack {
        static volatile String received;

        @Override
        public void callback(Context context, String uiData) {
            received = uiData;
        }
    }

    @Test
    public void dataEncryption_entersAndChangesThePassword() throws Exception {
        Intent enter = new Intent(RuntimeEnvironment.getApplication(), DataEncryptSettingActivity.class);
        enter.putExtra("ui_type", 2);
        enter.putExtra("callBack", new RecordingCallBack());
        DataEncryptSettingActivity screen = show(DataEncryptSettingActivity.class, enter);
        ((LabelInputItem) screen.findViewById(R.id.item_current_pwd)).setInputText("p@ss");
        screen.findViewById(R.id.btnConfirm).performClick();
        await(() -> "p@ss".equals(RecordingCallBack.received));

        Intent change = new Intent(RuntimeEnvironment.getApplication(), DataEncryptSettingActivity.class);
        change.putExtra("ui_type", 1);
        change.putExtra("callBack", new RecordingCallBack());
        screen = show(DataEncryptSettingActivity.class, change);
        ((LabelInputItem) screen.findViewById(R.id.item_current_pwd)).setInputText("p@ss");
        screen.findViewById(R.id.btnConfirm).performClick();
        assertEquals(screen.getString(R.string.data_encrypt_new_empty),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((LabelInputItem) screen.findViewById(R.id.item_new_pwd)).setInputText("n3w");
        screen.findViewById(R.id.btnConfirm).performClick();
        await(() -> "p@ss,n3w".equals(RecordingCallBack.received));
    }
}
