/*
 * Hosts the home screen: a sliding menu, a two-page pager bound to a tab strip with events at
 * index 0 and contacts at index 1, and buttons for settings, search and adding. onCreate launches
 * app-wide startup work, including a security-key thread, session refresh, upgrade check, resident
 * services, an alarm-state update and a DaoInitTask. It also registers a bus listener, which
 * onDestroy unregisters. The add button opens the event editor or the contact editor depending on
 * currentTab. When offline, user info comes from the local database and a contact-import dialog
 * may follow; when online, LoadUserInfoRunnable is run instead. Leaving the app by back key takes
 * two presses.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmStateManager;
import com.nd.rmpersonal.alarm.notification.NotificationService;
import com.nd.rmpersonal.cloudstorage.ImageLoaderManager;
import com.nd.rmpersonal.cs.service.UploadServiceManager;
import com.nd.rmpersonal.cs.session.SessionManager;
import com.nd.rmpersonal.dao.model.PersonalInfoModel;
import com.nd.rmpersonal.medal.service.MedalService;
import com.nd.rmpersonal.statistics.service.RecordService;
import com.nd.rmpersonal.sync.task.SecurityKeyTask;
import com.nd.rmpersonal.ui.common.floatingactionbutton.FloatingActionButton;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.ui.common.widget.viewpagertab.PageTitleProvider;
import com.nd.rmpersonal.ui.contacts.activity.ContactsEditorActivity;
import com.nd.rmpersonal.ui.contacts.update.ContactUpdateTasks;
import com.nd.rmpersonal.ui.event.EventSession;
import com.nd.rmpersonal.ui.event.activity.EventEditorActivity;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.ui.home.fragment.AbstractHomePageFragment;
import com.nd.rmpersonal.ui.home.fragment.HomeContactListFragment;
import com.nd.rmpersonal.ui.home.fragment.HomeEventListFragment;
import com.nd.rmpersonal.ui.home.widget.HomeMenuPopup;
import com.nd.rmpersonal.ui.home.widget.HomeTabStrip;
import com.nd.rmpersonal.ui.home.widget.MainSlidingMenu;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;
import com.nd.rmpersonal.ui.userinfo.data.PersonalInfoRepository;
import com.nd.rmpersonal.utils.AnalyticsUtil;
import com.nd.rmpersonal.utils.AsyncExecutor;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.SharedPreferenceHelper;
import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.rmpersonal.utils.VersionController;
import com.nd.rmpersonal.utils.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class HomeActivity extends EventBaseActivity implements View.OnClickListener {

    Context appContext;
    MainSlidingMenu slidingMenu;
    ViewPager viewPager;
    HomePagerAdapter pagerAdapter;
    private HomeTabStrip tabStrip;
    private ImageView settingIcon;
    private ImageView searchIcon;

    PersonalInfoModel userInfo;

    ImageView addIcon;
    TextView addText;
    private LinearLayout addLayout;
    FloatingActionButton floatingButton;
    HomeMenuPopup importDialog;
    ConfirmDialog dialog;

    /**
     * Index of the page treated as current. The default 0 (events) makes onClick open the event
     * editor.
     */
    int currentTab = 0;
    /**
     * Back-press exit state: 0 means idle, and 1 means a first press was seen, so the next back
     * press exits.
     */
    int exitPending = 0;

    private BusEventListener busReceiver = new HomeBusEventListener(this);

    @Override
    public boolean hasFragment() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The app context and analytics settings are prepared before super.onCreate, so they are
        // in place before any base-class setup runs.
        appContext = AppContextUtils.getContext();
        MobclickAgent.setDebugMode(Logger.isDebuggable());
        MobclickAgent.openActivityDurationTrack(false);
        super.onCreate(savedInstanceState);

        Logger.e("BuildConfig.DEBUG:" + Logger.isDebuggable());

        // The security key task runs on its own thread so that onCreate does not wait for it.
        SecurityKeyTask securityKeyTask = new SecurityKeyTask(context);
        new Thread(securityKeyTask).start();

        SessionManager.getInstance().refreshSessionGlobal(appContext);
        ImageLoaderManager.getInstance(appContext);
        UploadServiceManager.getInstance(appContext);

        VersionController.updateGrade(this, null);

        // 启动常驻服务
        NotificationService.startService(appContext);
        RecordService.startService(appContext);
        MedalService.startService(appContext);
        ContactUpdateTasks.startCloselyUpdateAllTask();

        // 注册事件
        EventBus2.registerReceiver(busReceiver);

        AlarmStateManager.getInstance().updateAllAlarmStateAsync();

        AsyncExecutor.executeMore(new DaoInitTask(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus2.unregisterReceiver(busReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another global layout listener is added on every resume, and slidingMenu must already be
        // set by initViews at this point.
        slidingMenu.getViewTreeObserver().addOnGlobalLayoutListener(new MenuCloseLayoutListener(this));

        // A stored FORCE_UPGRADE flag, false when absent, repeats the upgrade check on every
        // return to this screen, not only at creation.
        boolean forceUpgrade = SharedPreferenceHelper.getInstance().loadBooleanKey("FORCE_UPGRADE", false);
        if (forceUpgrade) {
            VersionController.updateGrade(this, null);
        }

        // Clears the event held in EventSession each time the home screen resumes.
        EventSession.setOperateEvent(null);
    }

    @Override
    protected void initViews() {
        slidingMenu = (MainSlidingMenu) findViewById(R.id.main_msm);
        slidingMenu.setCurrentActivity(this);
        settingIcon = (ImageView) findViewById(R.id.settingIv);
        searchIcon = (ImageView) findViewById(R.id.ivSearch);
        tabStrip = (HomeTabStrip) findViewById(R.id.tabStrip);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        addIcon = (ImageView) findViewById(R.id.addIv);
        addText = (TextView) findViewById(R.id.addTv);
        addLayout = (LinearLayout) findViewById(R.id.llAdd);

        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.bindPager(viewPager);

        floatingButton = (FloatingActionButton) findViewById(R.id.btn_fab);
        floatingButton.setOnClickListener(new PopupShowClickListener(this));
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void loadData() {
        settingIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        addLayout.setOnClickListener(this);

        tabStrip.setViewPagerPageChangeListener(new HomePageChangeListener(this));
    }

    @Override
    protected void bindEvents() {
        initTitleBar();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of a back press is handled here; key repeats and key-up events
        // go to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // A second press while exitPending is 1 exits the app and returns false instead of
            // passing the event on.
            if (1 == exitPending) {
                exitApp();
                return false;
            } else if (0 == exitPending) {
                // An open menu absorbs the press: the menu closes and exitPending stays 0, so
                // leaving still takes two more presses.
                if (slidingMenu.isMenuOpen()) {
                    slidingMenu.closeMenu();
                    return true;
                }
                ToastUtil.toastCenter(getResources().getString(R.string.exit_app));
                // Arms the exit and schedules ResetScrollFlagTask on a Timer thread 2000 ms later.
                // Any exitPending value other than 0 or 1 falls through to super.
                exitPending = 1;
                new Timer().schedule(new ResetScrollFlagTask(this), 2000);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initViews.
        if (v == settingIcon) {
            slidingMenu.toggleMenu();

        } else if (v == searchIcon) {
            SearchResultActvity.launch(context);
            AnalyticsUtil.onEventValue("search_use", null, 1);
        } else if (v == addLayout) {
            // Tab 0 clears the session's new-event id and opens the event editor. Any other tab
            // opens the contact editor and starts the contact_create_time timing event.
            if (currentTab == 0) {
                EventSession.setNewEventId(null);
                EventEditorActivity.launch(context);
                AnalyticsUtil.onEvent("event_create");
            } else {
                ContactsEditorActivity.launch(context);
                AnalyticsUtil.onEvent("contact_create");
                AnalyticsUtil.onEventStart("contact_create_time");
            }
        }
    }

    private void initTitleBar() {
        // When the network is available, loading user info is handed to LoadUserInfoRunnable on
        // AsyncExecutor; otherwise the stored record is used at once.
        if (CommonUtils.JudgeNetWorkStatus(context)) {
            AsyncExecutor.executeMore(new LoadUserInfoRunnable(this));
        } else {
            // May be null if nothing is stored; showUserInfo then receives null and
            // showImportDialogIfNeeded returns without a dialog.
            userInfo = PersonalInfoRepository.getDataFromDB(context);
            EventBus2.postEvent("event_user_info_contacts_import_status_changed");
            // 保存用户头像
            if (userInfo != null) {
                // The avatar path is saved only when a record exists.
                saveHeaderPath(userInfo.getAvatar());
            }
            slidingMenu.showUserInfo(userInfo);
            showImportDialogIfNeeded();
        }
    }

    /**
     * Static and uses the application context, so it needs no activity instance. The path is
     * logged at error level before it is stored in AccountPrefs.
     */
    static void saveHeaderPath(String path) {
        Log.e("HomeActivity", "saveHeaderPath path := " + path);
        Context context = AppContextUtils.getContext();
        new AccountPrefs(context).setHeaderPath(path);
    }

    private ConfirmDialog getImportDialog() {
        // Built once and reused, so its click callback is attached only once.
        if (null == dialog) {
            Resources resources = getResources();
            dialog = new ConfirmDialog(this, resources.getString(R.string.tip),
                    resources.getString(R.string.import_contacts_tip),
                    resources.getString(R.string.no), resources.getString(R.string._import),
                    R.style.common_dialog_style);
            dialog.setOnClickListener(new ImportDialogCallback(this));
        }

        return dialog;
    }

    final void showImportDialogIfNeeded() {
        if (userInfo == null) {
            return;
        }

        // Shown only when the import status is exactly 0; any other value leaves the dialog
        // hidden.
        if (userInfo != null && userInfo.getContactsImportStatus() == 0) {
            getImportDialog().show();
        }
    }

    /**
     * Supplies the two home pages and their titles. Each fragment is created on its first request,
     * and the same instance is returned after that.
     */
    static class HomePagerAdapter extends FragmentStatePagerAdapter {
        private HomeEventListFragment eventFragment;
        private HomeContactListFragment contactFragment;

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public AbstractHomePageFragment getItem(int i) {
            AbstractHomePageFragment fragment = null;
            // Index 1 is contacts and 0 is events; any other index returns null.
            switch (i) {
                case 1:
                    if (null == contactFragment) {
                        contactFragment = new HomeContactListFragment();
                    }
                    fragment = contactFragment;
                    break;
                case 0:
                    if (null == eventFragment) {
                        eventFragment = new HomeEventListFragment();
                    }
                    fragment = eventFragment;
                    break;
                default:
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two cases in getItem.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Goes through getItem, which creates the fragment if it does not exist yet. A
            // fragment that is not a PageTitleProvider, or a null one, gives an empty title.
            AbstractHomePageFragment fragment = getItem(position);
            if (null != fragment && fragment instanceof PageTitleProvider) {
                return ((PageTitleProvider) fragment).getPageTitle();
            } else {
                return "";
            }
        }

    }

}
