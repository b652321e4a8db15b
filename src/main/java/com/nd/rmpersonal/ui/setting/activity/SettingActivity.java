/*
 * Hosts the settings screen. bindViews looks up the rows and reads stored profile data, and
 * bindListeners attaches one small listener class per row; each listener holds this activity and
 * reaches its package-private fields. A data sync is a start event plus a poller on a one-thread
 * scheduler, which sends progress through SyncHandler to displaySyncProgess on the UI thread.
 * Contact import runs as a ContactImportTask on a two-thread pool and is tracked in importTask so
 * only one runs at a time. Logout goes through a lazily built bottom dialog ending in exitToLogin.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.PersonalInfoModel;
import com.nd.rmpersonal.sync.TaskProgress;
import com.nd.rmpersonal.ui.common.activity.CRMAbstractBaseActivity;
import com.nd.rmpersonal.ui.common.widget.BottomOptionsDialog;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;
import com.nd.rmpersonal.ui.login.activity.UnFristLoginActivity;
import com.nd.rmpersonal.ui.setting.ContactImportTask;
import com.nd.rmpersonal.ui.setting.cache.CacheManager;
import com.nd.rmpersonal.ui.setting.widget.SettingItem;
import com.nd.rmpersonal.ui.userinfo.data.PersonalInfoRepository;
import com.nd.rmpersonal.utils.ActivityStack;
import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

import java.lang.ref.WeakReference;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 设置
 */
public class SettingActivity extends CRMAbstractBaseActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate; the listener classes use it to launch screens and read
     * stored data.
     */
    Context context;
    /**
     * 标题
     */
    private CommonTitleBar titleBar;
    /**
     * 从通讯录导入
     */
    SettingItem importContactsItem;
    /**
     * 手势密码
     */
    private SettingItem gestureItem;
    /**
     * 意见反馈
     */
    private SettingItem feedbackItem;
    /**
     * 我的账号
     */
    private SettingItem myAccountItem;
    /**
     * 通用设置
     */
    private SettingItem commonSettingItem;
    /**
     * 数据同步布局
     */
    private RelativeLayout dataSyncLayout;
    /**
     * 软件版本
     */
    private RelativeLayout versionLayout;
    /**
     * 清除缓存
     */
    private TextView clearCacheText;
    /**
     * 同步状态图标
     */
    private TextView syncIconText;
    /**
     * 同步状态文本
     */
    private TextView syncText;
    /**
     * 退出登录
     */
    private View nextButton;
    /**
     * 账号管理
     */
    private SettingItem accountItem;
    /**
     * 软件版本文本
     */
    private TextView versionText;
    /**
     * 同步按钮状态
     */
    private Button syncButton;
    /**
     * 同步进度轮询任务
     */
    private ScheduledFuture syncFuture;
    /**
     * 暂存账号和密码
     */
    private AccountPrefs userStore;
    /**
     * Source of sync progress; read on the scheduler thread by the poller and by
     * SyncStartClickListener for the starting value.
     */
    TaskProgress syncManager;
    /**
     * Time in milliseconds of the last seen change in progress. SyncStartClickListener sets it at
     * start and SyncProgressPoller sets it whenever the percent moves; the poller compares it
     * against a 120000 ms limit.
     */
    long lastProgressTime;
    private Animation loadingAnimation;
    /**
     * Progress value from the previous poll, which lets the poller tell whether progress moved.
     */
    double lastPercent = 0;
    /**
     * Created with one thread on the first sync and reused for later syncs until onDestroy shuts
     * it down.
     */
    private ScheduledExecutorService scheduler;
    // 导入通讯录任务所用线程池
    ExecutorService executorService;
    // 正在执行的导入通讯录任务
    ContactImportTask importTask;
    // 超时时间
    private final long timeoutMillis = 2 * 60 * 1000;
    /**
     * Delivers poller results to the UI thread. It holds the activity weakly, so queued messages
     * do not keep a destroyed activity alive, and it drops them once the activity is collected.
     */
    static class SyncHandler extends Handler {
        WeakReference<SettingActivity> activityRef;
        public SyncHandler(SettingActivity activity){
            activityRef = new WeakReference<>(activity);

        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // A what-1 message carries a boxed Double: -1.0 for a timeout, otherwise the
                    // fraction read from syncManager.
                    double percent = (double) msg.obj;
                    SettingActivity activity = activityRef.get();
                    if (activity != null) {
                        activity.displaySyncProgess(percent);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper, where displaySyncProgess may touch views.
     */
    SyncHandler syncHandler = new SyncHandler(this);

    /**
     * Built on the first logout tap and reused; the logout listener classes dismiss it.
     */
    BottomOptionsDialog confirmDialog;
    /**
     * Written by GestureTouchListener from whether a gesture password is stored.
     */
    boolean gestureEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // bindViews must run before bindListeners and showAppVersion, which use the views it
        // finds.
        setContentView(R.layout.activity_setting);
        bindViews();
        bindListeners();

        showAppVersion();
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        titleBar = (CommonTitleBar) findViewById(R.id.layout_title);
        nextButton = findViewById(R.id.btn_next);
        importContactsItem = (SettingItem) findViewById(R.id.stImportFrom);
        // The import reminder shows only while the stored import status is 0 or -1, and stays
        // hidden when there is no stored profile. ImportContactsTouchListener later moves the
        // status to 1 and hides it.
        PersonalInfoModel personalInfo = PersonalInfoRepository.getDataFromDB(context);
        if (personalInfo != null) {
            importContactsItem.showReminder(personalInfo.getContactsImportStatus() == 0 || personalInfo.getContactsImportStatus() == -1);
        } else {
            importContactsItem.showReminder(false);
        }
        gestureItem = (SettingItem) findViewById(R.id.st_gesture_psw);
        feedbackItem = (SettingItem) findViewById(R.id.stFeedback);
        //我的账号
        myAccountItem = (SettingItem) findViewById(R.id.st_my_account);
        accountItem = (SettingItem) findViewById(R.id.stAccountManager);
        commonSettingItem = (SettingItem) findViewById(R.id.st_common_setting);
        dataSyncLayout = (RelativeLayout) findViewById(R.id.rl_data_sync);
        syncText = (TextView) findViewById(R.id.tvSyncText);
        syncIconText = (TextView) findViewById(R.id.tvSyncItemImage);
        syncButton = (Button) findViewById(R.id.btn_sync);
        clearCacheText = (TextView) findViewById(R.id.tv_clean_cache);
        // Loaded once; updateSyncUi starts and cancels this same instance on the sync button.
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.round_loading);
        syncManager = new TaskProgress(this);
        versionLayout = (RelativeLayout) findViewById(R.id.rl_version_derection);
        versionText = (TextView) findViewById(R.id.tvVersion);
    }

    /**
     * 显示软件版本信息
     */
    private void showAppVersion() {
        String pkName = this.getPackageName();
        String versionName = null;
        try {
            // A versionName of 1.2.0 is shown as v1.2.0. If the package lookup fails, the error is
            // logged and the version text stays as laid out.
            versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
            Log.e("SettingActivity", "versionName:" + versionName);
            Log.e("SettingActivity", "pkName:" + pkName);
            versionText.setText("v" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SettingActivity", e.getMessage());
        }
        // userStore must exist before refreshGestureItem runs, because that method skips its
        // update while userStore is null.
        userStore = new AccountPrefs(context);
        refreshGestureItem();
    }

    private void saveLoginPassword(final String pwd) {
        AccountPrefs userStore = new AccountPrefs(context);
        userStore.setCurrUserPwd(pwd);
    }

    /**
     * Clears the saved password, calls closeActivity on the shared ActivityStack and opens the
     * login screen. Both logout paths reach it, with or without a server logout.
     */
    final void exitToLogin() {
        saveLoginPassword("");

        ActivityStack.getInstance().closeActivity();
        UnFristLoginActivity.launch(context);
    }
    /**
     * 绑定监听器
     */
    private void bindListeners() {
        titleBar.registerTitleBarCallback(new SettingTitleBarCallback(this));
        nextButton.setOnClickListener(this);
        // The account manager row gets a listener that does nothing.
        accountItem.setTouchUpListener(new EmptyTouchUpListener(this));

        feedbackItem.setTouchUpListener(new FeedbackTouchListener(this));

        myAccountItem.setTouchUpListener(new MyAccountTouchListener(this));

        importContactsItem.setTouchUpListener(new ImportContactsTouchListener(this));
        gestureItem.setTouchUpListener(new GestureTouchListener(this));
        ((SettingItem) findViewById(R.id.st_data_password)).setTouchUpListener(new DataPasswordTouchListener(this));

        dataSyncLayout.setOnClickListener(new SyncStartClickListener(this));
        versionLayout.setOnClickListener(new UpdateClickListener(this));
        commonSettingItem.setTouchUpListener(new CommonSettingTouchListener(this));

        clearCacheText.setOnClickListener(this);
    }

    /**
     * 启动当前页
     *
     * @param context 上下文
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts or restarts progress polling. It shows the syncing UI, cancels any earlier poller so
     * two never report at once, and resets progress in syncManager. It then polls first after 1000
     * ms, and afterwards 200 ms after each poll ends.
     */
    public void executeFixedRate() {
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(1);
        }
        updateSyncUi(true);
        if (syncFuture != null && !syncFuture.isCancelled()) {
            syncFuture.cancel(true);
        }

        syncManager.resetTaskPercent();
        syncFuture = scheduler.scheduleWithFixedDelay(new SyncProgressPoller(this), 1000, 200, TimeUnit.MILLISECONDS);
    }

    public void displaySyncProgess(double percent) {
        // A negative percent means failure or the poller's timeout. The UI returns to idle,
        // polling stops, EVENT_CANCLE_TASK is posted, and a long toast shows the message stored
        // under sync_excpetion.
        if (percent < 0) {
            String errorMsg = syncManager.getErrorMsg("sync_excpetion");
            syncText.setText(getString(R.string.data_synchro));
            updateSyncUi(false);
            syncFuture.cancel(true);
            EventBus2.postEvent("EVENT_CANCLE_TASK");
            Toast.makeText(SettingActivity.this, "同步失败 " + errorMsg, Toast.LENGTH_LONG).show();
            return;
        }
        // Formats a percent with no forced decimals, rounded half-up: 0.456 becomes 45.6 and shows
        // as 46% in an English locale.
        NumberFormat percnetFormat = NumberFormat.getPercentInstance();
        percnetFormat.setMinimumFractionDigits(0);
        percnetFormat.setRoundingMode(RoundingMode.HALF_UP);
        String percentText = percnetFormat.format(percent);
        Log.e("displaySyncProgess", percent + "  percent:" + percentText);
        syncText.setText(getString(R.string.data_synchro) + "  " + percentText);
        // Only an exact 1.0 ends polling and posts SETTING_SYNC_FINISH; any other value keeps the
        // poller running.
        if (percent == 1) {
            updateSyncUi(false);
            syncFuture.cancel(true);
            EventBus2.postEvent("SETTING_SYNC_FINISH");
        }
    }

    /**
     * true shows 0% text, hides the status icon and spins the sync button; false restores the
     * icon, hides the button and stops the animation.
     */
    private void updateSyncUi(boolean syncing) {
        if (syncing) {
            syncText.setText(getString(R.string.data_synchro) + "  0%");
            syncIconText.setVisibility(View.GONE);

            syncButton.setVisibility(View.VISIBLE);
            syncButton.startAnimation(loadingAnimation);
        } else {
            syncIconText.setVisibility(View.VISIBLE);

            syncButton.setVisibility(View.GONE);
            loadingAnimation.cancel();
            syncButton.clearAnimation();
        }
    }

    @Override
    protected void onDestroy() {

        // Cancels the import task and the poller and shuts down both thread pools, interrupting
        // running work, before the activity goes away.
        if (importTask != null) {
            importTask.cancel(true);
        }
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdownNow();
        }
        if (syncFuture != null && !syncFuture.isCancelled()) {
            syncFuture.cancel(true);
        }
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == clearCacheText) {
            CacheManager.getInstance().cleanAllCache();
            ToastUtil.toastWithSuccessIcon("清理完成");
        } else if (v == nextButton) {
            showLogoutDialog();
        }

    }

    private void showLogoutDialog() {
        // The dialog is configured only on first use: tv1 is a gray size-14 prompt, tv2 a red
        // confirm and tv3 cancel. LogoutDialogListener maps button 2 to logout and button 3 to
        // dismiss.
        if (confirmDialog == null) {
            confirmDialog = new BottomOptionsDialog(context);
            confirmDialog.setBtn1Visibility(View.VISIBLE);
            confirmDialog.setBtn2Visibility(View.VISIBLE);

            confirmDialog.getTv1().setText(context.getString(R.string.loginout_tip));
            confirmDialog.getTv1().setTextColor(context.getResources().getColor(R.color.base_gray_text));
            confirmDialog.getTv1().setTextSize(14);

            confirmDialog.getTv2().setText(context.getString(R.string.confirm));
            confirmDialog.getTv2().setTextColor(context.getResources().getColor(R.color.red));

            confirmDialog.getTv3().setText(context.getString(R.string.cancel));
            confirmDialog.setOnButtonClickListener(new LogoutDialogListener(this));
        }

        confirmDialog.show();
    }


    @Override
    protected void onRestart() {
        super.onRestart();

        // Refreshes the gesture row when the user returns to this screen, since the lock state can
        // change while another screen is in front.
        refreshGestureItem();
    }

    /**
     * Shows the open or closed label from the per-user lock state, and does nothing until
     * showAppVersion has created userStore.
     */
    private void refreshGestureItem() {
        if (userStore != null && gestureItem != null) {
            if (!isGestureLockEnabled()) {
                gestureItem.getmTvItemImage().setText(getString(R.string.setting_sl_close));
            } else {
                gestureItem.getmTvItemImage().setText(getString(R.string.setting_sl_open));
            }
        }
    }

    private boolean isGestureLockEnabled() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        // Keyed by the current user's uid as a string; with no current user the id stays empty.
        String userId = "";
        if (user != null) {
            userId = "" + user.getUser().getUid();
        }
        boolean lockEnabled = userStore.getLockStateByUserId(userId);
        if (lockEnabled) {
            Log.e("SettingActivity", "getLockState == true");
        } else {
            Log.e("SettingActivity", "getLockState == false");
        }

        return lockEnabled;
    }

    /**
     * Package-private for GestureTouchListener, which treats a null or empty result as no gesture
     * set. The log shows only whether a value exists, never the value itself.
     */
    final String getGesturePassword() {

        CurrentUser user = UCManager.getInstance().getCurrentUser();
        String userId = "";
        if (user != null) {
            userId = "" + user.getUser().getUid();
        }
        String s = userStore.getLockPwdByUserId(userId);
        Log.e("SettingActivity", "getLockPwd := " + (s == null ? "null" : "***"));

        return s;
    }
}
