/*
 * Hosts a four-page editor for creating or modifying an event. Static launch methods put an event
 * ID, a target page key, an extra bundle or contact IDs into the intent. onCreate builds the views
 * and starts loadModels, which runs a loader on a background scheduler and delivers its result to
 * the main thread. buildEventDetailModels assembles the models, including JSON copies used later
 * to detect unsaved changes. The pager adapter creates and caches one fragment per page and gives
 * all of them the same models object. Saving collects fragment edits, checks the theme, runs a
 * save task, uploads images and posts bus events, while back presses compare against the copies
 * and may offer a save dialog.
 */
package com.nd.rmpersonal.ui.event.activity;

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

import com.baidu.mapapi.SDKInitializer;
import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.alarm.AlarmTimeHelper;
import com.nd.rmpersonal.alarm.AlarmTodoEnum;
import com.nd.rmpersonal.cs.service.UploadServiceManager;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.AlarmInfoDao;
import com.nd.rmpersonal.dao.alarm.AudioDao;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.TodoDao;
import com.nd.rmpersonal.dao.model.AlarmInfo;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.GiftModel;
import com.nd.rmpersonal.dao.model.ToDoModel;
import com.nd.rmpersonal.ui.audio.AudioUtils;
import com.nd.rmpersonal.ui.audio.model.AudioModel;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.common.widget.ConfirmDialog;
import com.nd.rmpersonal.ui.event.alarm.ContactServiceCache;
import com.nd.rmpersonal.ui.event.entities.EventDetailModels;
import com.nd.rmpersonal.ui.event.fragment.AbstractEventEditorFragment;
import com.nd.rmpersonal.ui.event.fragment.EventReceptionFragment;
import com.nd.rmpersonal.ui.event.fragment.EventTimeThemeFragment;
import com.nd.rmpersonal.ui.event.fragment.EventTodoGiftRecordFragment;
import com.nd.rmpersonal.ui.event.fragment.EventTypeLocationFragment;
import com.nd.rmpersonal.ui.event.widget.EventPagerTab;
import com.nd.rmpersonal.ui.event.widget.EventPagerTabIndicator;
import com.nd.rmpersonal.utils.AnalyticsUtil;
import com.nd.rmpersonal.utils.AsyncExecutor;
import com.nd.rmpersonal.utils.EqualsUtils;
import com.nd.rmpersonal.utils.IdUtils;
import com.nd.rmpersonal.utils.ImageUtils;
import com.nd.rmpersonal.utils.FastJsonUtils;
import com.nd.rmpersonal.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class EventEditorActivity extends AbstractEventActivity {

    /**
     * Intent extra naming the page to open; applyTargetPage reads it once, then overwrites it with
     * PAGE_NONE.
     */
    public static final String KEY_TO_PAGE = "key_to_page";
    /**
     * Intent extra holding contact IDs that buildEventDetailModels resolves and sets as the
     * event's contact persons.
     */
    public static final String KEY_EXTEND_CONTACT_IDS = "key_extend_contact_ids";

    public static final String PAGE_NONE = "page_none";

    public static final String PAGE_TIME_THEME = "page_time_theme";
    public static final String PAGE_TYPE_LOCATION = "page_type_location";
    public static final String PAGE_CONTACTS = "page_contacts";
    public static final String PAGE_TODO_GIFT_RECORD = "page_todo_gift_record";

    /**
     * Maps each page key to its pager position and is filled by EventPagerAdapter.getItem. Because
     * it is static, every instance of this activity shares it and its entries remain between
     * launches.
     */
    private static ArrayMap<String, Integer> pageIndexMap = new ArrayMap<String, Integer>();

    /**
     * The order defines pager positions 0 to 3 and the page count, and getItem's switch must stay
     * in step with it. For example, PAGE_CONTACTS is index 2, which getItem builds as
     * EventReceptionFragment.
     */
    final static String[] pageKeys = new String[]{PAGE_TIME_THEME,
            PAGE_TYPE_LOCATION,
            PAGE_CONTACTS,
            PAGE_TODO_GIFT_RECORD};

    /**
     * Starts as 48 (create) and is recomputed from eventId by updateModifyState before the models
     * are built.
     */
    private int modifyState = 48;

    /**
     * Opens the editor with no event ID, on the time and theme page.
     */
    public static final void launch(Context context) {
        launch(context, null, PAGE_TIME_THEME);
    }

    public static final void launch(Context context, String eventID) {
        launch(context, eventID, PAGE_TIME_THEME);
    }

    /**
     * A non-empty event ID is put into the intent for editing. An empty or null ID starts the
     * event_create_time timer, which persistModels ends after a new event is saved. Any exception
     * from building or starting the intent is printed and swallowed.
     */
    public static final void launch(Context context, String eventID, String toPage) {
        try {
            Intent intent = new Intent(context, EventEditorActivity.class);

            if (!TextUtils.isEmpty(eventID)) {
                intent.putExtra("key_event_id", eventID);
                AnalyticsUtil.onEvent("event_edit");
            } else {
                AnalyticsUtil.onEvent("event_create");
                AnalyticsUtil.onEventStart("event_create_time");
            }

            if (toPage != null) {
                intent.putExtra(KEY_TO_PAGE, toPage);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like the three-argument launch, but also passes a bundle under key_extra_bundle, which
     * buildEventDetailModels hands to EventDetailModels.resolveBundle.
     */
    public static final void launch(Context context, String eventID, String toPage, Bundle extras) {
        try {
            Intent intent = new Intent(context, EventEditorActivity.class);

            if (!TextUtils.isEmpty(eventID)) {
                intent.putExtra("key_event_id", eventID);
                AnalyticsUtil.onEvent("event_edit");
            } else {
                AnalyticsUtil.onEvent("event_create");
                AnalyticsUtil.onEventStart("event_create_time");
            }

            if (toPage != null) {
                intent.putExtra(KEY_TO_PAGE, toPage);
            }

            if (extras != null) {
                intent.putExtra("key_extra_bundle", extras);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reduces the contacts to their non-empty IDs and skips null entries. For example, three
     * contacts with one empty ID yield a two-element list. A null or empty input passes null on.
     */
    public static final void launch(Context context, List<BasicInfoModel> contacts){
        ArrayList<String> contactIds = null;
        if(contacts!=null && !contacts.isEmpty()) {
            contactIds = new ArrayList<>();
            for (BasicInfoModel contact : contacts) {
                if (contact != null && !TextUtils.isEmpty(contact.getId())) {
                    contactIds.add(contact.getId());
                }
            }
        }
        launch(context, contactIds);
    }

    /**
     * No event ID is put in the intent, and the list is attached only when non-empty. The
     * analytics calls run only after startActivity returns without throwing.
     */
    public static final void launch(Context context, ArrayList<String> contactIds){
        try{
            Intent intent = new Intent(context, EventEditorActivity.class);
            if (contactIds != null && !contactIds.isEmpty()) {
                intent.putStringArrayListExtra(KEY_EXTEND_CONTACT_IDS, contactIds);
            }

            context.startActivity(intent);

            AnalyticsUtil.onEvent("event_create");
            AnalyticsUtil.onEventStart("event_create_time");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private CommonTitleBar titleBar;

    private View loadingView;
    EventPagerTab pagerTab;
    ViewPager viewPager;
    EventPagerAdapter pagerAdapter;
    EventPagerTabIndicator pagerTabIndicator;

    Button nextButton;

    /**
     * Index of the page currently shown.
     */
    int currentPage = 0;

    /**
     * Holds the models shown by all pages. hasChanges and validateTheme read this field, so
     * hasChanges reports nothing while it is null.
     */
    EventDetailModels details;

    private WeakActivityHandler handler = new WeakActivityHandler(this);

    /**
     * Keeps the load pipeline and its subscription so releaseSubscriptions can cancel a pending
     * load.
     */
    private Observable loadObservable;
    private Subscription loadSubscription;

    ConfirmDialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialises the Baidu map SDK with the application context before any view is inflated,
        // as that SDK expects.
        SDKInitializer.initialize(this.getApplicationContext());

        setContentView(R.layout.activity_event_editor);

        // initViews shows the loading view, so loading starts with the spinner visible and the
        // next button hidden.
        initViews();

        loadModels();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Cancels any pending load so its result is not delivered to a destroyed activity.
        releaseSubscriptions();
    }

    @Override
    public boolean hasFragment() {
        return true;
    }

    private void initViews() {
        titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
        // eventId is inherited. In create mode it is still empty here, because a generated ID is
        // only assigned later in buildEventDetailModels.
        titleBar.setTitle(TextUtils.isEmpty(eventId) ? getString(R.string.create_event) : getString(R.string.perfection_event));
        titleBar.showEditButton(true);
        titleBar.getBtnEdit().setBackgroundResource(R.drawable.ic_save);
        titleBar.getBtnEdit().setTextColor(Color.WHITE);
        titleBar.registerTitleBarCallback(new TitleBarListener(this));

        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new AddButtonListener(this));

        loadingView = findViewById(R.id.view_loading);
        showLoading(true);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 3 keeps all four pages alive, so fragments keep their edits while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(pageKeys.length - 1);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        pagerTab = (EventPagerTab) findViewById(R.id.pager_tab);
        pagerTab.setTabSelectedListener(new TabSelectListener(this));

        pagerTabIndicator = (EventPagerTabIndicator) findViewById(R.id.pager_tab_indicator);
        pagerTabIndicator.setOnIndicatorSelectedListener(new IndicatorListener(this));
    }

    /**
     * With no adapter the models have not loaded yet, so the activity just finishes. Otherwise the
     * fragments first write their edits back, so that hasChanges compares current values against
     * the loaded copies.
     */
    final void handleExit() {

        if (pagerAdapter != null) {
            pagerAdapter.collectModels();
        } else {
            finish();
            return;
        }

        if (hasChanges()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * Toggles the cached dialog, so a second call while it is showing dismisses it.
     */
    private void showExitDialog() {
        Dialog dialog = getExitDialog();
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        handleExit();
    }

    /**
     * Jumps once to the page named by KEY_TO_PAGE. It returns without moving when the adapter or
     * pager is missing, when the key is empty or PAGE_NONE, or when pageIndexMap has no entry yet,
     * which happens until getItem has run for that position. After a jump the extra is replaced
     * with PAGE_NONE, so a later call leaves the page alone.
     */
    final void applyTargetPage() {
        if (pagerAdapter == null || viewPager == null) {
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            String targetPageKey = intent.getStringExtra(KEY_TO_PAGE);

            if (TextUtils.isEmpty(targetPageKey)) {
                return;
            }

            if (PAGE_NONE.equals(targetPageKey)) {
                return;
            }

            if (pageIndexMap.get(targetPageKey) == null) {
                return;
            }

            if (!pageIndexMap.containsKey(targetPageKey)) {
                return;
            }

            int position = pageIndexMap.get(targetPageKey);

            viewPager.setCurrentItem(position);

            // Keeps the tab indicator in step with the jump.
            pagerTabIndicator.setInitPosition(position);

            intent.putExtra(KEY_TO_PAGE, PAGE_NONE);
        }
    }

    /**
     * The loading view and the next button are never visible at the same time.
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
     * Built lazily once and then reused. The message formats the event string into
     * exit_confirm_message, and button clicks go to DialogButtonListener.
     */
    private ConfirmDialog getExitDialog() {
        if (exitDialog == null) {
            Resources resources = getResources();
            exitDialog = new ConfirmDialog(this,
                    resources.getString(R.string.tip),
                    String.format(resources.getString(R.string.exit_confirm_message), resources.getString(R.string.event)),
                    resources.getString(R.string.save_no),
                    resources.getString(R.string.save),
                    R.style.common_dialog_style);
            exitDialog.setOnClickListener(new DialogButtonListener(this));
        }
        return exitDialog;
    }

    public int getCurrentPageIndex() {
        return currentPage;
    }

    private void updateModifyState() {
        // 48: create a new event, 49: modify an existing one
        modifyState = TextUtils.isEmpty(eventId) ? 48 : 49;
    }

    /**
     * Cancels any previous load, then runs DetailModelsLoader on the inherited scheduler. The
     * emission is delayed 100 ms and delivered on the main thread to DetailModelsSubscriber. The
     * loader receives the application context rather than this activity.
     */
    private void loadModels() {

        releaseSubscriptions();

        final Context context = getApplicationContext();
        loadObservable = Observable.create(new DetailModelsLoader(this, context))
                .subscribeOn(scheduler)
                .delay(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
        loadSubscription = loadObservable.subscribe(new DetailModelsSubscriber(this));
    }

    /**
     * Runs on the calling thread and performs database reads through the DAOs.
     */
    EventDetailModels buildEventDetailModels(final Context context) {
        updateModifyState();

        //加载 Models
        EventDetailModels models = new EventDetailModels();
        models.modifyState = modifyState;

        final ContactDao giftService = getGiftService();

        switch (modifyState) {
            case 48:
                //create a new event and all its related object(s).
                models.eventModel = EventModel.createEventWithID();
                //create a unique ID for the event.
                eventId = models.eventModel.getId();

                break;

            case 49:
                final String mEventID = eventId;
                //modify an existing event and all its objects.
                EventModel eventModel = getEventService().getEventModel(mEventID);

                if (eventModel == null) {
                    models.eventModel = EventModel.createEventWithID();
                } else {
                    models.eventModel = eventModel;
                    models.contactPersons = eventModel.getContactPersons();
                    models.selectedThemeTagName = eventModel.getEventTheme();
                }

                //load ToDo Models
                models.toDoModels = getTodoService().getEventToDoModels(mEventID);

                //load Gift Models
                models.giftModels = giftService.getGiftModelByEventID(mEventID);

                // Only edit mode loads custom labels; in create mode simpleInputs keeps the
                // default set by EventDetailModels.
                models.simpleInputs = getTagService().getCustomLabels("\u7b80\u5355\u8bb0");

                break;

            default:
                break;
        }

        // Contact IDs from the intent replace the event's contact list in either mode. IDs that
        // are empty or resolve to no contact are dropped; for example, IDs a, empty and b, with b
        // unknown, give a one-contact list. If none resolve, the list becomes empty.
        if (models.eventModel != null && getIntent() != null) {
            List<String> contactIds = getIntent().getStringArrayListExtra(KEY_EXTEND_CONTACT_IDS);
            if (contactIds != null && !contactIds.isEmpty()) {
                List<BasicInfoModel> extendContacts = new ArrayList<>();
                for (String contactId : contactIds) {
                    if (!TextUtils.isEmpty(contactId)) {
                        BasicInfoModel contact = giftService.getBasicInfoModel(contactId);
                        if (contact != null) {
                            extendContacts.add(contact);
                        }
                    }
                }
                models.eventModel.setContactPersons(extendContacts);
            }
        }

        //Copies used to detect unsaved changes
        models.compareEventModel = FastJsonUtils.parseObj(FastJsonUtils.toJson(models.eventModel), EventModel.class);
        if(models.toDoModels != null && !models.toDoModels.isEmpty()){
            models.compareToDoModels = FastJsonUtils.parseList(FastJsonUtils.toJson(models.toDoModels),ToDoModel.class);
        }

        if (getIntent() != null) {
            // Applied after the baselines are copied, so anything it changes in the edited models
            // differs from the baseline.
            models.resolveBundle(getIntent().getBundleExtra("key_extra_bundle"));
        }

        return models;
    }

    /**
     * Called before each load and on destroy.
     */
    private void releaseSubscriptions() {
        if (loadObservable != null) {
            loadObservable.unsubscribeOn(scheduler);
            loadObservable = null;
        }

        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
            loadSubscription = null;
        }
    }

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a finished
     * activity reachable.
     */
    private static class WeakActivityHandler extends Handler {

        WeakReference<EventEditorActivity> activityRef;

        WeakActivityHandler(EventEditorActivity activity) {
            super();
            activityRef = new WeakReference<EventEditorActivity>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {

            super.dispatchMessage(msg);

            if (activityRef == null) {
                return;
            }

            EventEditorActivity activity = activityRef.get();
        }
    }

    /**
     * Collects the edits and stops with a toast if the theme is empty. It then saves on the
     * calling thread and queues image uploads. Because the save is synchronous, the database is
     * written before the change events are posted and the activity finishes.
     */
    final void saveEvent() {

        if (pagerAdapter == null) {
            return;
        }

        EventDetailModels details = pagerAdapter.collectModels();

        if (!validateTheme()) {
            return;
        }

        runSaveTasks(details, false);

        //upload images.
        uploadImages(details);

        EventBus2.postEvent("EVENT_DATABASE_DATA_CHANGED");
        EventBus2.postEvent("event_select_activity_close");
        finish();
    }

    /**
     * Links each external audio ID that still resolves to a stored audio to this event, skipping
     * IDs with no record. The update event is posted whenever the list is non-empty, even if every
     * ID was skipped.
     */
    private void syncAudioRelations(EventDetailModels details) {

        if (details.externalAudioIDs == null || details.externalAudioIDs.isEmpty()) {
            return;
        }

        AudioDao audioDao = (AudioDao) ServiceFactory.getService(this, ServiceFactory.SERVICE_AUDIO);
        for (String id : details.externalAudioIDs) {
            AudioModel audioModel = audioDao.getAudioByid(id);
            if (audioModel == null) {
                continue;
            }
            AudioUtils.updateAudioModelToRelation(getApplicationContext(), audioModel, details
                    .eventModel.getId());
        }

        EventBus2.postEvent("audio_record_update");
    }

    /**
     * Checks the theme on the details field. On failure it shows a centred toast and moves to page
     * 0, where EventTimeThemeFragment sits.
     */
    private boolean validateTheme() {
        if (TextUtils.isEmpty(details.eventModel.getEventTheme())) {

            ToastUtil.toastCenter("主题不能为空");

            if (viewPager.getCurrentItem() != 0) {
                //go to first page, if the theme is hidden
                viewPager.setCurrentItem(0);
            }

            return false;
        }

        return true;
    }

    /**
     * With async false the task runs on the calling thread; with async true it is handed to
     * AsyncExecutor.executeMore. saveEvent uses the synchronous path.
     */
    private void runSaveTasks(EventDetailModels details, boolean async) {

        Runnable _action = new EventEditorSaveTask(this, details);
        if (async) {
            AsyncExecutor.executeMore(_action);
        } else {
            _action.run();
        }
    }

    private boolean hasChanges() {
        return details != null && (isEventChanged() || isTodoChanged());
    }

    private boolean isEventChanged() {
        return details.eventModel != null && !EqualsUtils.isObjectEquals(details.compareEventModel, details.eventModel);
    }

    private boolean isTodoChanged() {
        return details.toDoModels != null && !EqualsUtils.isListEquals( details.compareToDoModels,details.toDoModels);
    }

    final void persistModels(EventDetailModels details) {
        if (48 == modifyState || isEventChanged()) {
            if (getEventService().insertOrUpdateEventModel(details.eventModel)) {
                EventBus2.postEvent("eventbus_message_create_finish", details.eventModel.getId());
            } else {
                EventBus2.postEvent("event_home_event_list_locate", details.eventModel.getId());
            }
        }

        if (48 == modifyState) {
            AnalyticsUtil.onEventValue("event_create_success", null, 1);
            AnalyticsUtil.onEventEnd("event_create_time");

            if (details.eventModel.getEventTime() > System.currentTimeMillis()
                    && (details.toDoModels == null || details.toDoModels.isEmpty())) {

                createTodoAlarm(details.eventModel);
            }
        }

        AbstractEventEditorFragment relatedFragment =
                (AbstractEventEditorFragment) pagerAdapter.getItem(3);

        if (relatedFragment.isInited()) {

            if (isTodoChanged()) {
                saveTodos(details);

                EventBus2.postEvent("REFRESH_ALAM_INFO");
            }

            saveRelatedData(details);
        }

        syncAudioRelations(details);
    }

    private void createTodoAlarm(EventModel eventModel) {
        ToDoModel todoModel = new ToDoModel();
        todoModel.setToDoTime(eventModel.getEventTime());
        todoModel.setContent(eventModel.getEventTheme());
        AlarmTimeHelper.putAlarmTodoEnumInTodoInfoModel(todoModel, AlarmTodoEnum.BEFORE_ONE_HOUR);
        AlarmTimeHelper.buildAlarmInfo(todoModel, todoModel.getAlarmInfo(), eventModel.getId());
        getTodoService().save(todoModel);

        //设置闹钟
        ContactServiceCache.getAlarmService().save(todoModel.getAlarmInfo());
    }

    private void saveRelatedData(EventDetailModels details) {

        final ContactDao giftService = getGiftService();

        //Save and delete Gifts step by step.
        saveGifts(giftService, details);
        deleteGifts(giftService, details);
    }

    /**
     * details.giftModels must be non-null, since it is iterated without a check; null entries are
     * skipped. giftCounter counts successful saves: for three gifts where two saves return true,
     * it rises by 2. Its total is reported when positive.
     */
    private void saveGifts(ContactDao service, EventDetailModels details) {
        boolean flag = false;
        for (GiftModel gift : details.giftModels) {
            if (gift == null) {
                continue;
            }

            flag = false;
            flag = service.saveOrUpdateEventGift(gift);
            if (flag) {
                //increase counter
                details.giftCounter.incrementAndGet();
            }
        }

        if (details.giftCounter.get() > 0) {
            AnalyticsUtil.onEventValue("gift_create_success", null, details.giftCounter.get());
        }
    }

    /**
     * Skips a null list and empty IDs, and deletes each remaining ID individually.
     */
    private void deleteGifts(ContactDao service, EventDetailModels details) {
        if (details.delGiftIds != null) {
            for (String id : details.delGiftIds) {
                if (!TextUtils.isEmpty(id)) {
                    service.deleteGiftModelByID(id);
                }
            }
        }
    }

    private void saveTodos(EventDetailModels details) {
        //Delete to-do(s).
        AlarmInfoDao alarmService = ContactServiceCache.getAlarmService();
        TodoDao todoDao = ContactServiceCache.getTodoService();

        for (String tempId : details.delTodoAlarmIds) {
            todoDao.delete(tempId);
            //删除这个todo下面的提醒
            alarmService.deleteEntity(tempId);
        }

        List<ToDoModel> todoModels = details.toDoModels;
        if (todoModels != null && !todoModels.isEmpty()) {
            for (ToDoModel todoModel : todoModels) {
                if (TextUtils.isEmpty(todoModel.getId())) {
                    todoModel.setId(IdUtils.generateGUID());
                }
                todoModel.setConnectType(1);
                todoModel.setConnectId(details.eventModel.getId());

                todoDao.saveOrUpdate(todoModel);

                AlarmInfo alarmInfo = todoModel.getAlarmInfo();
                if (alarmInfo == null || alarmInfo.getAlarmExtra() == null) {
                    continue;
                }

                //提醒类型为 0 时删除已有的提醒
                if (alarmInfo.getAlarmExtra().getType() == 0) {
                    if (!TextUtils.isEmpty(alarmInfo.getId())) {
                        alarmService.deleteEntity(alarmInfo.getId());
                    }

                    continue;
                }

                AlarmTimeHelper.buildAlarmInfo(todoModel, alarmInfo, details.eventModel.getId());
                if (TextUtils.isEmpty(alarmInfo.getId())) {
                    //新增提醒
                    alarmInfo.setId(todoModel.getId());
                    alarmService.save(alarmInfo);
                } else {
                    //更新提醒，并恢复为未删除
                    alarmInfo.setDelState(0);
                    alarmService.updateOrSave(alarmInfo);
                }
            }
        }

        if (details.todoCounter.get() > 0) {
            AnalyticsUtil.onEventValue("todo_create_success", null, details.todoCounter.get());
        }
    }

    /**
     * Passes each image path through ImageUtils.addPath and hands it to the upload manager. A null
     * or empty list uploads nothing.
     */
    private void uploadImages(EventDetailModels details) {
        final Context context = getApplicationContext();

        List<String> imgs = details.eventModel.getImages();

        if (imgs != null && !imgs.isEmpty()) {
            for (String img : imgs) {
                UploadServiceManager.getInstance(context).uploadImage(ImageUtils.addPath(img));
            }
        }
    }

    /**
     * Forwards the result to every page. getItem creates and caches any page fragment not yet
     * built.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                Fragment fragment = pagerAdapter.getItem(i);
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Caches one fragment per position in a SparseArray and hands each the same EventDetailModels,
     * so every page edits one shared object.
     */
    class EventPagerAdapter extends FragmentStatePagerAdapter {

        SparseArray<AbstractEventEditorFragment> fragments;

        String eventId;
        EventDetailModels eventModels;

        public EventPagerAdapter(FragmentManager fm) {
            super(fm);

            fragments = new SparseArray<AbstractEventEditorFragment>();
        }

        /**
         * getItem re-applies these values to a fragment on every call, so a fragment fetched
         * earlier picks them up the next time it is fetched.
         */
        void setEventInfo(String eventID, EventDetailModels mEventDetailModels) {
            this.eventId = eventID;
            eventModels = mEventDetailModels;
        }

        /**
         * Only fragments that are cached and report isInited write their edits back. It returns
         * the shared models object, not a copy.
         */
        EventDetailModels collectModels() {

            AbstractEventEditorFragment fragment = null;

            for (int i = 0, num = getCount(); i < num; i++) {
                fragment = fragments.get(i);
                if (fragment != null && fragment.isInited()) {
                    fragment.updateEventDetailModels();
                }
            }

            return eventModels;
        }

        /**
         * Returns the cached fragment for positions 0 to 3, creating and titling it on first use;
         * any other position yields null. Every call re-applies the event ID, position, models and
         * create flag. It also records the position in pageIndexMap under the matching pageKeys
         * entry.
         */
        @Override
        public Fragment getItem(int position) {
            AbstractEventEditorFragment fragment = null;

            switch (position) {
                case 0:
                    fragment = this.fragments.get(position);
                    if (fragment == null) {
                        fragment = new EventTimeThemeFragment();
                        fragment.setTitle(getString(R.string.fragment_title_event_time_theme));
                    }
                    break;

                case 1:
                    fragment = this.fragments.get(position);
                    if (fragment == null) {
                        fragment = new EventTypeLocationFragment();
                        fragment.setTitle(getString(R.string.fragment_title_event_type_location));
                    }
                    break;

                case 2:
                    fragment = this.fragments.get(position);
                    if (fragment == null) {
                        fragment = new EventReceptionFragment();
                        fragment.setTitle(getString(R.string.fragment_title_event_contacts));
                    }
                    break;

                case 3:
                    fragment = this.fragments.get(position);
                    if (fragment == null) {
                        fragment = new EventTodoGiftRecordFragment();
                        fragment.setTitle(getString(R.string.fragment_title_event_content));
                    }
                    break;

                default:
                    break;
            }

            if (fragment != null) {
                fragment.setEventID(eventId);
                fragment.setPosition(position);
                fragment.setEventDetailModels(eventModels);
                fragment.setIsNewCreate(modifyState == 48);
                fragments.put(position, fragment);

                //定位目标页面的索引
                pageIndexMap.put(pageKeys[position], position);
            }

            return fragment;
        }

        /**
         * The page count follows pageKeys, which gives four pages.
         */
        @Override
        public int getCount() {
            return pageKeys.length;
        }

        /**
         * Calls getItem, so asking for a title can create that page's fragment. A null title
         * becomes an empty string.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";

            Fragment fragment = this.getItem(position);
            if (fragment != null && fragment instanceof AbstractEventEditorFragment) {
                AbstractEventEditorFragment target = (AbstractEventEditorFragment) fragment;
                title = target.getPageTitle() == null ? "" : target.getPageTitle();
            }

            return title;
        }
    }

}
