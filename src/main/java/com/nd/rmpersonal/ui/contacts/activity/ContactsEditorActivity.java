/*
 * Edits one contact across eight pager pages. ContactModelLoader and ContactModelSubscriber load
 * the record off the main thread and then build a ContactPagerAdapter whose fragments all share
 * one ContactDetail. Saving pulls the values back from the fragments and rejects an empty name. It
 * then writes to the database synchronously, starts the avatar upload in the background and posts
 * a data-changed event before finishing. Back checks the pages for unsaved edits and may open a
 * confirm dialog. A picked avatar travels through ResultHandler to an EventBus2 event.
 */
package com.nd.rmpersonal.ui.contacts.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.cs.service.UploadServiceManager;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.ui.common.widget.imagegrid.PhotoGridAdapter;
import com.nd.rmpersonal.ui.contacts.records.ContactDetail;
import com.nd.rmpersonal.ui.contacts.fragment.ContactsAbstractFragment;
import com.nd.rmpersonal.ui.contacts.fragment.personal.AbstractContactEditorFragment;
import com.nd.rmpersonal.ui.contacts.fragment.personal.BaiscInfoFragment;
import com.nd.rmpersonal.ui.contacts.fragment.personal.BirthInfoFragment;
import com.nd.rmpersonal.ui.contacts.fragment.personal.CharacterInfoFragment;
import com.nd.rmpersonal.ui.contacts.fragment.personal.CigarettesWineInfoFragment;
import com.nd.rmpersonal.ui.contacts.fragment.personal.DietInfoFragment;
import com.nd.rmpersonal.ui.contacts.fragment.personal.FamilyInfoFragment;
import com.nd.rmpersonal.ui.contacts.fragment.personal.HobbyInfoFragment;
import com.nd.rmpersonal.ui.contacts.fragment.personal.JobInfoFragment;
import com.nd.rmpersonal.ui.contacts.widget.ContactVerticalPagerTab;
import com.nd.rmpersonal.ui.event.alarm.ContactServiceCache;
import com.nd.rmpersonal.utils.AnalyticsUtil;
import com.nd.rmpersonal.utils.AsyncExecutor;
import com.nd.rmpersonal.utils.IdUtils;
import com.nd.rmpersonal.utils.ImageUtils;
import com.nd.rmpersonal.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 人脉编辑界面。
 */
public class ContactsEditorActivity extends ContactsAbstractActivity implements PhotoGridAdapter.ImageSelectCallback {
    /**
     * Intent extra holding one of the PAGE_* names; selectPendingPage jumps to it and then
     * overwrites it with PAGE_NONE, so the jump happens at most once per intent.
     */
    public static final String KEY_TO_PAGE = "key_to_page";

    public static final String PAGE_NONE = "page_none";
    public static final String PAGE_BASIC = "page_basic";
    public static final String PAGE_JOB = "page_job";
    public static final String PAGE_BIRTH = "page_birth";
    public static final String PAGE_FAMILY = "page_family";
    public static final String PAGE_CHARACTER = "page_character";
    public static final String PAGE_HOBBY = "page_hobby";
    public static final String PAGE_DIET = "page_diet";
    public static final String PAGE_CIGARETTES_WINE = "page_cigarettes_wine";
    /**
     * Static, so it is shared by all editor instances; it is filled only inside
     * ContactPagerAdapter.getItem, and a page name gains an entry only after that page's fragment
     * has been requested once.
     */
    private static ArrayMap<String, Integer> pageIndexMap; // <key,index>
    /**
     * Array order defines each page's position and the page count: getCount returns this length
     * (8), and getItem's switch must build the matching fragment for each index, e.g. PAGE_BIRTH
     * is position 2.
     */
    static final String[] pageNames = new String[] {
            PAGE_BASIC, PAGE_JOB, PAGE_BIRTH,
            PAGE_FAMILY, PAGE_CHARACTER, PAGE_HOBBY,
            PAGE_DIET, PAGE_CIGARETTES_WINE
    };

    private CommonTitleBar titleBar;
    Button nextButton;
    private View loadingView;
    ViewPager viewPager;
    ContactVerticalPagerTab pagerTab;
    /**
     * Null until ContactModelSubscriber.onNext runs; handleBackExit, selectPendingPage and
     * validateAndSave all check it first.
     */
    ContactPagerAdapter pagerAdapter; //PagerAdapter
    private Observable loadObservable;
    private Subscription loadSubscription;
    private int editMode = 0;
    ConfirmDialog exitDialog; // 退出对话框
    int currentPageIndex = 0;
    /**
     * Created when the activity is constructed, so it is bound to the main looper; it holds the
     * activity only weakly, so a queued message does not keep a destroyed activity alive.
     */
    private ResultHandler resultHandler = new ResultHandler(this);


    static {
        pageIndexMap = new ArrayMap<>();
    }

    //============public api==========================
    /**
     * 启动人脉编辑界面，新建联系人
     *
     * @param context
     */
    public static final void launch(Context context) {
        // A null contactId selects create mode in resolveEditMode, and the basic page is opened.
        launch(context, null);
    }

    /**
     * 启动人脉编辑界面，编辑已存在的联系人
     *
     * @param context
     * @param contactId
     */
    public static final void launch(Context context,
                                    String contactId) {
        launch(context, contactId, PAGE_BASIC);
    }

    /**
     * 启动人脉编辑界面，编辑已存在的联系人，并且跳转到指定界面
     *
     * @param context
     * @param contactId
     * @param toPage
     */
    public static final void launch(Context context,
                                    String contactId,
                                    String toPage) {
        // Any exception from building or starting the intent is printed and swallowed; the
        // analytics event is recorded only when startActivity returned normally.
        try {
            Intent intent = new Intent(context, ContactsEditorActivity.class);
            intent.putExtra("key_contacts_id", contactId);
            intent.putExtra(KEY_TO_PAGE, toPage);
            context.startActivity(intent);

            AnalyticsUtil.onEvent("contact_edit");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean hasFragment() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_editor);
        initViews();
        // initViews must come first: showLoading and the subscriber's callbacks use nextButton,
        // loadingView, viewPager and pagerTab, which it looks up.
        loadContactData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing here stops a pending load from reaching ContactModelSubscriber and
        // touching views after destruction.
        cancelLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 257: {
                // Only request code 257 is handled here; the result is passed to ImageUtils
                // together with this activity, and any other code goes only to the superclass.
                ImageUtils.newThreadDealPhotoFile(requestCode, resultCode, data, this);
                break;
            }
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
        // An empty or null contactId means a new contact, so the create title is shown; otherwise
        // the perfection title is used.
        titleBar.setTitle(getString(TextUtils.isEmpty(contactId) ? R.string.create_contact : R.string.perfection_contact));
        titleBar.showEditButton(true);
        titleBar.getBtnEdit().setBackgroundResource(R.drawable.ic_save);
        titleBar.getBtnEdit().setTextColor(Color.WHITE);
        titleBar.registerTitleBarCallback(new EditorTitleBarListener(this));

        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new NextButtonListener(this));

        loadingView = findViewById(R.id.view_loading);
        // The loading view is shown and the next button hidden until the data arrives in
        // ContactModelSubscriber.
        showLoading(true);

        //内容容器
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // With 8 pages the limit is 7, so from any position every other page stays attached and
        // its fragment keeps its state for refreshModels and isDirty.
        viewPager.setOffscreenPageLimit(pageNames.length - 1); //全部进行缓存
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        //header tab
        pagerTab = (ContactVerticalPagerTab) findViewById(R.id.pager_tab);
        pagerTab.setTabSelectedListener(new EditorTabSelectListener(this));
    }

    /**
     * 处理返回键
     */
    final void handleBackExit() {
        boolean hasDirty = false;
        // Before the load finishes there is no adapter, which counts as clean, so back simply
        // finishes.
        hasDirty = pagerAdapter != null ? pagerAdapter.isDirty() : false;
        if (hasDirty) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * 退出对话框
     */
    private void showExitDialog() {
        Dialog dialog = getExitDialog();
        // Toggles: if the dialog is already up, this call dismisses it instead of showing it
        // again.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        handleBackExit();
    }

    /**
     * 处理跳转到指定页
     */
    final void selectPendingPage() {
        if (pagerAdapter != null && viewPager != null) { //确保适配器,viewPager有效
            Intent intent = getIntent();
            if (intent != null) {
                String toPage = intent.getStringExtra(KEY_TO_PAGE);
                // Returns without jumping for a missing target, PAGE_NONE or a name that getItem
                // has not yet registered, e.g. PAGE_HOBBY maps to 5 only after getItem(5) ran.
                if (TextUtils.isEmpty(toPage) || PAGE_NONE.equals(toPage)
                        || pageIndexMap.get(toPage) == null || !pageIndexMap.containsKey(toPage)) {
                    return;
                }
                int pageIndex = pageIndexMap.get(toPage);
                viewPager.setCurrentItem(pageIndex);
                // Resetting the extra makes a later call do nothing, even on the same intent.
                intent.putExtra(KEY_TO_PAGE, PAGE_NONE);
            }
        }
    }

    /**
     * The loading view and the next button are always shown alternately: one is visible exactly
     * when the other is gone.
     */
    void showLoading(boolean show) {
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 退出对话框
     *
     * @return
     */
    private ConfirmDialog getExitDialog() {
        // Built once and reused; the left button (save_no) discards and finishes, and the right
        // button (save) runs validateAndSave, both through ExitConfirmListener.
        if (exitDialog == null) {
            Resources rs = getResources();
            exitDialog = new ConfirmDialog(this, rs.getString(R.string.tip), String.format(
                    rs.getString(R.string.exit_confirm_message), rs.getString(R.string.contacts)),
                    rs.getString(R.string.save_no), rs.getString(R.string.save),
                    R.style.common_dialog_style);
            exitDialog.setOnClickListener(new ExitConfirmListener(this));
        }
        return exitDialog;
    }

    public int getCurrentPageIndex() {
        return this.currentPageIndex;
    }

    /**
     * 判断编辑模式：新增(0)、编辑(1)
     */
    private void resolveEditMode() {
        // Recomputed from contactId on each load, so buildContactModel always sees the current id.
        this.editMode = TextUtils.isEmpty(contactId) ? 0 : 1;
    }

    /**
     * 加载联系人数据
     */
    private void loadContactData() {
        // Any earlier load is cancelled first, so only the newest subscription can build the
        // adapter.
        cancelLoading();
        Context context = getApplicationContext();
        final String cntID = this.contactId;
        // buildContactModel runs on workerScheduler; its result is delayed 100 ms and then
        // delivered to ContactModelSubscriber on the main thread.
        loadObservable = Observable.create(new ContactModelLoader(this, context))
                .subscribeOn(workerScheduler)
                .delay(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
        loadSubscription = loadObservable
                .subscribe(new ContactModelSubscriber(this, cntID));
    }

    /**
     * Runs on the worker thread. Create mode returns a model holding only a fresh GUID. Edit mode
     * reads the basic record and the birthday, family, hobbies, character, diet and
     * cigarettes-wine sections for contactId through ContactDao. It keeps the stored id, or
     * generates a GUID when no basic record exists.
     */
    ContactDetail buildContactModel(Context context) {
        resolveEditMode();
        ContactDetail models = new ContactDetail();
        switch (editMode) {
            case 0: {
                models.contactID = IdUtils.generateGUID();
                break;
            }
            case 1: {
                final String cntID = this.contactId;
                ContactDao ds = getContactDBService();
                BasicInfoModel basicsm = ds.getBasicInfoModel(cntID);
                if (basicsm == null) {
                    models.contactID = IdUtils.generateGUID();
                } else {
                    models.contactID = basicsm.getId();
                }
                models.basicInfo = basicsm;
                models.birthdayInfo = ds.getBirthdayInfoModel(cntID);
                models.familyInfo = ds.getFamilyModel(cntID);
                models.hobbiesInfo = ds.getHobbiesModel(cntID);
                models.characterInfo = ds.getCharacterModel(cntID);
                models.dietInfo = ds.getDietModel(cntID);
                models.cigarettesWineInfo = ds.getCigarettesWineInfoModel(cntID);
                break;
            }
        }

        return models;
    }

    /**
     * Unsubscribing loadSubscription is what stops delivery to the subscriber; both fields are
     * nulled so a repeated call is a no-op.
     */
    private void cancelLoading() {
        if (loadObservable != null) {
            loadObservable.unsubscribeOn(workerScheduler);
            loadObservable = null;
        }
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
    }

    final void scheduleTabLayout() {
        // The Handler binds to the calling thread's looper, which is the main thread when called
        // from onNext, so TabHeightAdjuster runs there 200 ms later.
        new Handler().postDelayed(new TabHeightAdjuster(this), 200);
    }

    //=====================ImageSelectCallback===================
    @Override
    public void selectImgFinish(List<String> imgList) {
        // The list is sent as message what=1 to ResultHandler, which posts the avatar event from
        // the main looper.
        resultHandler.obtainMessage(1, imgList).sendToTarget();
    }

    private void postAvatarSelected(String avatarPath) {
        EventBus2.postEvent("event_contact_editor_avatar_selected", avatarPath);
    }

    /**
     * 验证内容，名字非空，才可以进行保存
     */
    final void validateAndSave() {
        // Nothing is saved while the load is still running, because there is no adapter.
        if (pagerAdapter != null) {
            // Copies the edits of every initialized page into the shared ContactDetail before
            // checking the name.
            ContactDetail ct = pagerAdapter.refreshModels();
            // An empty name blocks saving: the user is sent to page 0 and the name editor is asked
            // to take focus.
            if (TextUtils.isEmpty(ct.basicInfo.getName())) {
                ToastUtil.toastCenter("联系人名字为不能为空");
                viewPager.setCurrentItem(0);
                EventBus2.postEvent("event_contact_name_editor_focus");
            } else {
                // Saved synchronously (async false), so the database writes are complete before
                // the data-changed event is posted and the activity finishes.
                saveContact(ct, false);
                // The avatar upload is started after the save and runs in the background; this
                // method does not wait for it.
                syncContact(ct);
                EventBus2.postEvent("EVENT_DATABASE_DATA_CHANGED");
                finish();
            }
        }
    }

    /**
     * 保存人脉
     *
     * @param models
     * @param async  是否异步执行
     */
    private void saveContact(final ContactDetail models, boolean async) {
        // Both branches run the same SaveContactTask; only the thread differs.
        Runnable saveTask = new SaveContactTask(this, models);
        if (async) {
            AsyncExecutor.executeMore(saveTask);
        } else {
            saveTask.run();
        }
    }

    /**
     * 持久化联系人
     * @param models
     */
    void persistContact(final ContactDetail models) {
        ContactDao ds = getContactDBService();
        // The basic record's id keys every section write below; an empty id or one not yet in the
        // database takes the create branch, and any other id is updated.
        String bid = models.basicInfo.getId();
        //1-调用service持久化,先处理基础信息，再根据这个id建立其它的表.
        if (TextUtils.isEmpty(bid) || !ds.hasBasicInfoModel(bid)) {
            ds.saveBasicInfoModel(models.basicInfo);
            // Only the create branch posts CONTACTS_STATE_CHANGED and records the creation
            // analytics; updates post event_basic_info_update instead.
            EventBus2.postEvent("CONTACTS_STATE_CHANGED", models.basicInfo);

            //analysis
            AnalyticsUtil.onEventValue("contact_create_success", null, 1);
            AnalyticsUtil.onEventEnd("contact_create_time");
        } else {
            ds.updateBasicInfoModel(models.basicInfo);
            EventBus2.postEvent("event_basic_info_update", models.basicInfo);
        }

        ds.saveOrUpdateBirthday(bid, models.birthdayInfo);
        ds.saveOrUpdateFamilyInfo(bid, models.familyInfo);
        ds.saveOrUpdateCharacter(bid, models.characterInfo);
        ds.saveOrUpdateHobbies(bid, models.hobbiesInfo);
        ds.saveOrUpdateDiet(bid, models.dietInfo);
        ds.saveOrUpdateCigarettesWine(bid, models.cigarettesWineInfo);

        //save delete the tags
        deleteTags(models);
        //save delete the warnings
        deleteAlarms(models);
    }

    /**
     * 删除标签
     *
     * @param models
     */
    private void deleteTags(ContactDetail models) {
        // Each pending tag id is deleted through TagDao and removed from the model's set with the
        // iterator, which avoids a ConcurrentModificationException. The set is left empty, so a
        // second save deletes nothing again.
        Set<String> tagIDs = models.getDeleteTagIDs();
        if (tagIDs != null && !tagIDs.isEmpty()) {
            final TagDao tagService = (TagDao) ServiceFactory.getService(getApplicationContext(), ServiceFactory.SERVICE_LABEL);
            Iterator<String> it = tagIDs.iterator();
            while (it.hasNext()) {
                String tagID = it.next();
                tagService.deleteTagByID(tagID);
                it.remove();
            }
        }
    }

    /**
     * Same pattern as deleteTags for pending alarm ids: each is deleted through the cached alarm
     * service and removed from the set while iterating.
     */
    private void deleteAlarms(ContactDetail models) {
        Set<String> alarmIDs = models.getDeleteAlarmInfoIDs();
        if (alarmIDs != null && !alarmIDs.isEmpty()) {
            Iterator<String> it = alarmIDs.iterator();
            while (it.hasNext()) {
                String alarmID = it.next();
                ContactServiceCache.getAlarmService().deleteEntity(alarmID);
                it.remove();
            }
        }
    }

    private void syncContact(final ContactDetail models) {
        final Context appContext = getApplicationContext();
        // The upload manager comes from the application context; the models and the manager are
        // handed to AvatarUploadTask on AsyncExecutor, and this call returns at once.
        final UploadServiceManager manager = UploadServiceManager.getInstance(appContext);
        AsyncExecutor.executeMore(new AvatarUploadTask(this,models,manager));
    }

    //============================object================
    /**
     * ContactPagerAdapter 是Activity的内部类。
     */
    class ContactPagerAdapter extends FragmentStatePagerAdapter {
        SparseArray<AbstractContactEditorFragment> fragments;
        String contactId;
        ContactDetail contactModels;

        public ContactPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new SparseArray<>();
        }

        void setContact(String contactId, ContactDetail contactModels) {
            this.contactId = contactId;
            this.contactModels = contactModels;
        }

        //同步数据
        ContactDetail refreshModels() {
            // Only fragments that exist and report isInited write back; the sections of pages
            // never built keep the values loaded from the database.
            int fragCount = getCount();
            for (int i = 0; i < fragCount; i++) {
                AbstractContactEditorFragment fragment = fragments.get(i);
                if (fragment != null && fragment.isInited()) {
                    fragment.updateContactDetailModels();
                }
            }
            return contactModels;
        }

        //遍历所有的页面，是否是dirty的页面，如果有任意一个是dirty的，立马返回。
        boolean isDirty() {
            // Missing fragments count as clean; for example, if only page 3 is dirty the loop
            // stops at index 3 and returns true.
            boolean dirty = false;
            int fragCount = getCount();
            for (int i = 0; i < fragCount; i++) {
                AbstractContactEditorFragment fragment = fragments.get(i);
                if (fragment != null && fragment.isDirty()) {
                    dirty = true;
                    break;
                }
            }
            return dirty;
        }

        //=========PagerAdapter 接口实现===================
        @Override
        public Fragment getItem(int position) {
            // Returns the cached fragment for the position or creates and titles a new one. In
            // both cases it re-applies the contact id, position and shared models and registers
            // the page name. A position outside 0..7 yields null with nothing registered.
            AbstractContactEditorFragment fragment = null;

            switch (position) {
                case 0: {
                    fragment = fragments.get(position);
                    if (fragment == null) {
                        fragment = new BaiscInfoFragment();
                        final String title = getString(R.string.fragment_basic_info_title);
                        fragment.setTitle(title);
                    }
                    break;
                }
                case 1: {
                    fragment = fragments.get(position);
                    if (fragment == null) {
                        fragment = new JobInfoFragment();//职务信息
                        final String title = getString(R.string.fragment_job_info_title);
                        fragment.setTitle(title);
                    }
                    break;
                }
                case 2: {
                    fragment = fragments.get(position);
                    if (fragment == null) {
                        fragment = new BirthInfoFragment();
                        final String title = getString(R.string.fragment_birth_info_title);
                        fragment.setTitle(title);
                    }
                    break;
                }
                case 3: {
                    fragment = fragments.get(position);
                    if (fragment == null) {
                        fragment = new FamilyInfoFragment();
                        final String title = getString(R.string.fragment_family_info_title);
                        fragment.setTitle(title);
                    }
                    break;
                }
                case 4: {
                    fragment = fragments.get(position);
                    if (fragment == null) {
                        fragment = new CharacterInfoFragment();
                        final String title = getString(R.string.fragment_character_info_title);
                        fragment.setTitle(title);
                    }
                    break;
                }
                case 5: {
                    fragment = fragments.get(position);
                    if (fragment == null) {
                        fragment = new HobbyInfoFragment();
                        final String title = getString(R.string.fragment_hobby_info_title);
                        fragment.setTitle(title);
                    }
                    break;
                }
                case 6: {
                    fragment = fragments.get(position);
                    if (fragment == null) {
                        fragment = new DietInfoFragment();
                        final String title = getString(R.string.fragment_diet_info_title);
                        fragment.setTitle(title);
                    }
                    break;
                }
                case 7: {
                    fragment = fragments.get(position);
                    if (fragment == null) {
                        fragment = new CigarettesWineInfoFragment();
                        final String title = getString(R.string.fragment_cigarettes_info_title);
                        fragment.setTitle(title);
                    }
                    break;
                }
            }
            if (fragment != null) {
                fragment.setContactID(contactId);
                fragment.setPosition(position);
                fragment.setContacttModels(contactModels);
                fragments.put(position, fragment);
                pageIndexMap.put(pageNames[position], position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return pageNames.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Calls getItem, so asking for a title can create and register that page's fragment.
            // The title falls back to "" when the fragment is not a ContactsAbstractFragment or
            // has no title.
            Fragment fragmen = getItem(position);
            String title = "";
            if(( fragmen!= null) && (fragmen instanceof ContactsAbstractFragment)){
                ContactsAbstractFragment afragment = (ContactsAbstractFragment)fragmen;
                title = (afragment.getPageTitle() != null) ? afragment.getPageTitle() : "";
            }
            return title;
        }

    }

    /**
     * 使用弱引用
     */
    private static class ResultHandler extends Handler {
        WeakReference<ContactsEditorActivity> activityRef;

        ResultHandler(ContactsEditorActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // The default handling runs first; what=1 is then handled here, and any other code is
            // ignored.
            super.dispatchMessage(msg);
            ContactsEditorActivity activity = activityRef != null ? activityRef.get() : null;
            switch (msg.what) {
                case 1: {
                    if ((activity != null) && (msg.obj != null) && (msg.obj instanceof List)) {
                        List<String> imgUrls = (List<String>)msg.obj;
                        //只取一个图片
                        String imgUrl = !imgUrls.isEmpty() ?  imgUrls.get(0) : "";
                        activity.postAvatarSelected(imgUrl);
                    }
                    break;
                }
            }
        }
    }
}
