/*
 * Shows one event's details. Each onResume re-reads the event id from the "key_eventid" intent
 * extra and starts an RxJava pipeline that subscribes on a new-thread scheduler, observes on the
 * Android main thread, and passes this activity to an EventDetailLoader and an
 * EventDetailSubscriber. buildDetail gathers the event, its gifts and the gift contacts into an
 * EventDetailData, and showDetail rebuilds the content layout from that data. The previous
 * subscription is released before each new load and on destroy. The title bar's edit button opens
 * the editor for the same event id.
 */
package com.nd.rmpersonal.ui.event.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.GiftModel;
import com.nd.rmpersonal.ui.audio.AudioPlayer;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.ui.event.widget.detail.EventDetailViewFactory;
import com.nd.rmpersonal.utils.AnalyticsUtil;
import com.nd.rmpersonal.utils.DisplayUtils;

import java.util.List;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 查看事件详情界面
 */

public class EventDetailActivity extends EventBaseActivity {

    private static Scheduler scheduler = Schedulers.newThread();
    /**
     * Used only as a marker tag on the contacts section view; the object's identity matters, not
     * its content.
     */
    private final Object contactsViewTag = new Object();
    private ViewGroup contentLayout;
    private Observable observable;
    private Subscription subscription;
    /**
     * Set from the current intent in onNewIntent and initTitleBar; it is null when the extra was
     * never supplied.
     */
    String eventId;


    public static void launch(Context from, String eventId) {
        Intent intent = new Intent(from, EventDetailActivity.class);
        // The extra is added only for a non-empty id, so the detail screen otherwise reads null.
        if (!TextUtils.isEmpty(eventId)) {
            intent.putExtra("key_eventid", eventId);
        }
        from.startActivity(intent);
        AnalyticsUtil.onEvent("event_detail");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here means the details refresh every time the activity returns to the
        // foreground, for example after the editor it launches closes.
        initTitleBar();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the next onResume, through initTitleBar, read the new
        // intent rather than the one that first started the activity.
        setIntent(intent);
        if (intent != null) {
            eventId = intent.getStringExtra("key_eventid");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing here stops results from reaching the subscriber after the activity is
        // gone.
        releaseSubscription();
    }

    @Override
    protected void initViews() {
        titleBar.showEditButton(true);
        titleBar.getBtnEdit().setText(getString(R.string.edit));
        titleBar.getBtnEdit().setTextColor(Color.WHITE);
        contentLayout = (ViewGroup) findViewById(R.id.layout_content);
    }

    @Override
    protected void onTitleBarAction() {
        // Passes the id as last read from the intent, which may be null.
        EventEditorActivity.launch(this, eventId);
        AnalyticsUtil.onEvent("event_edit");
        AudioPlayer.getInstance().release();
    }

    /**
     * Left empty because loading happens in initTitleBar on each onResume.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected void bindEvents() {
    }

    private void initTitleBar() {
        final Intent intent = getIntent();
        if (intent != null) {
            eventId = intent.getStringExtra("key_eventid");
        }
        // Dropping the earlier subscription first keeps an older load from delivering after a
        // newer one has started.
        releaseSubscription();
        observable = Observable.create(new EventDetailLoader(this))
                .subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
        subscription = observable.subscribe(new EventDetailSubscriber(this));
    }

    private void releaseSubscription() {
        if (observable != null) {
            observable.unsubscribeOn(scheduler);
            observable = null;
        }
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    void showDetail(EventDetailData data) {
        // Clearing before the null check means a null result leaves an empty screen rather than
        // stale sections.
        clearContent();

        if (null == data) {
            return;
        }

        final EventModel event = data.event;
        final EventDetailViewFactory viewFactory = new EventDetailViewFactory(this);
        final View view = viewFactory.build(event, EventDetailViewFactory.CONTACTS);
        if (null != view) {
            view.setTag(contactsViewTag);
        }
        addDetailView(view);
        addDetailView(viewFactory.build(event, EventDetailViewFactory.DETAIL));
        addDetailView(viewFactory.build(event, EventDetailViewFactory.TODO));
        addDetailView(viewFactory.createEventGiftView(data.gifts, data.contactMap));
    }

    private void clearContent() {
        contentLayout.removeAllViews();
    }

    private void addDetailView(View view) {
        if (null != view) {
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Gives each section a 10dp bottom gap; dp2px scales it by screen density.
            params.setMargins(0, 0, 0, (int) DisplayUtils.dp2px(getApplicationContext(), 10));

            contentLayout.addView(view, params);
        }
    }

    /**
     * Queries the event and its gifts by id, then looks up each distinct non-empty contact id
     * once. For example, gifts with contact ids A, A and B cause two getBasicInfoModel calls and a
     * map keyed A and B.
     */
    EventDetailData buildDetail(String eventId) {
        final EventDetailData result = new EventDetailData();

        final EventDao eventDao = getEventService();
        final ContactDao giftDao = getContactService();

        final EventModel event = eventDao.getEventModel(eventId);
        final List<GiftModel> gifts = giftDao.getGiftModelByEventID(eventId);
        final ArrayMap<String, BasicInfoModel> contactMap = new ArrayMap<>();
        // A null or empty gift list leaves the map empty, and result.gifts may then be null.
        if (null != gifts && !gifts.isEmpty()) {
            String contactId;
            for (GiftModel gift : gifts) {
                if (null == gift) {
                    continue;
                }

                contactId = gift.getContactId();
                // The containsKey check skips repeat lookups; a null BasicInfoModel is still
                // stored under its key, so that id is not queried again.
                if (!TextUtils.isEmpty(contactId) && !contactMap.containsKey(contactId)) {
                    contactMap.put(contactId, giftDao.getBasicInfoModel(contactId));
                }
            }
        }

        result.event = event;
        result.gifts = gifts;
        result.contactMap = contactMap;

        return result;
    }

    /**
     * Inner holder for one load's result; its private constructor means only this activity creates
     * it.
     */
    class EventDetailData {
        EventModel event;
        List<GiftModel> gifts;
        ArrayMap<String, BasicInfoModel> contactMap;

        private EventDetailData() {
        }
    }

}
