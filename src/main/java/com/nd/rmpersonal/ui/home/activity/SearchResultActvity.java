/*
 * Search results screen that shows matching events and contacts for a typed keyword, in two lists
 * inside one scroll view. Each keyword edit resets the offset and starts an EventSearchTask and a
 * ContactSearchTask. Their callbacks, afterEventSearch and afterContactSearch, fill the adapters,
 * toggle the "more" footers and send message 1 to the handler, which picks the result or
 * empty-state layout. Events page forward in steps of limit when the user touches down at the
 * bottom of the scroll view, while contacts show pageSize rows here and hand off to the contact
 * search screen for more. Filters narrow events and hide contacts; bus events and delete dialogs
 * rerun searches and set dataChanged.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.commons.bus.BusEventListener;
import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.dao.model.EventModel;
import com.nd.rmpersonal.dao.model.QueryModel;
import com.nd.rmpersonal.ui.common.activity.CRMAbstractBaseActivity;
import com.nd.rmpersonal.ui.event.widget.EventSearchFilterView;
import com.nd.rmpersonal.ui.home.adapter.ContactListAdapter;
import com.nd.rmpersonal.ui.home.adapter.EventListAdapter;
import com.nd.rmpersonal.ui.home.presenter.ContactSearchCallback;
import com.nd.rmpersonal.ui.home.presenter.EventSearchCallback;
import com.nd.rmpersonal.ui.home.widget.ContactItemView;
import com.nd.rmpersonal.ui.home.widget.ContactSearchTask;
import com.nd.rmpersonal.ui.home.widget.EventSearchTask;
import com.nd.rmpersonal.ui.home.widget.ListHeaderView;
import com.nd.rmpersonal.ui.home.widget.ListViewFoot;
import com.nd.rmpersonal.ui.home.widget.ListViewForScrollView;
import com.nd.rmpersonal.ui.home.widget.SearchHeaderView;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * 
 * 搜索结果界面
 * 
 * 
 */
public class SearchResultActvity extends CRMAbstractBaseActivity implements EventSearchFilterView.SelectChangeListener,
        ContactSearchCallback, EventSearchCallback {

    /**
     * Maximum keyword length: both text watchers cut longer input back to this many characters.
     */
    public static final int SEARCH_LIMIT = 38;

    SearchHeaderView header;

    ListViewForScrollView eventListView;
    EventListAdapter eventAdapter;
    ListViewForScrollView contactListView;
    ContactListAdapter contactAdapter;

    private EventSearchFilterView filterView;

    /**
     * Row offset for the next query; searchContacts reads it too, and it returns to 0 on each new
     * keyword, filter change, clear or event refresh.
     */
    int offset = 0;
    String keyword;
    /**
     * Number of contacts requested for this screen; a contact total above it reveals the contact
     * "more" footer.
     */
    private int pageSize = 3;
    /**
     * Event page size; loadMoreEvents advances the offset by this amount.
     */
    private int limit = 10;
    /**
     * Totals reported by the most recent contact and event searches; they drive the footers and
     * the load-more check.
     */
    private int contactTotal = 0;
    private int eventTotal = 0;
    Context context;

    private ScrollView scrollView;

    LinearLayout dataLayout, noDataLayout;
    TextView noDataText;

    /**
     * Set when a delete or a bus event has altered the data; CancelClickListener then posts an
     * index refresh before closing.
     */
    boolean dataChanged = false;

    private ContactItemView.BasicInfoPresenter contactPresenter;

    ContactDao contactService;
    EventDao eventService;


    private ListHeaderView eventHeaderView ;
    private ListHeaderView contactHeaderView;
    private ListViewFoot eventMoreFoot ;
    private ListViewFoot contactMoreFoot ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        context = this;
        // initViews must run first, because the setText in initData fires the text watcher, which
        // uses the adapters, filter view and layouts created there.
        initViews();
        initData();
    }

    /**
     * Created with the activity instance, before initHeader hands it to the header's delete
     * button.
     */
    private View.OnClickListener clearListener = new ClearClickListener(this);

    private void initViews() {
        contactService = (ContactDao) ServiceFactory.getService(getApplicationContext(), ServiceFactory.SERVICE_CONTACT);
        initHeader();
        scrollView = (ScrollView) findViewById(R.id.slData);
        scrollView.scrollTo(0, 0);
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch-down the view is at its bottom when the child's measured height is no
                // more than scrollY plus the visible height. For example, child 2000 with scrollY
                // 1200 and height 800 qualifies. The touch is consumed only when the event footer
                // is visible and a page load starts.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    View child = scrollView.getChildAt(0);
                    if (child.getMeasuredHeight() <= scrollView.getScrollY() + scrollView.getHeight()
                            && eventMoreFoot.getVisibility() == View.VISIBLE) {
                        loadMoreEvents();
                        return true;
                    }
                }
                return false;
            }
        });
        filterView = (EventSearchFilterView) findViewById(R.id.searchFilter);
        filterView.setSelectContentChangeListener(this);
        dataLayout = (LinearLayout) findViewById(R.id.llData);
        noDataLayout = (LinearLayout) findViewById(R.id.llNoData);
        noDataText = (TextView) findViewById(R.id.tvNoData);
        // The screen starts in the empty state until the first search result reaches the handler.
        dataLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);

        eventListView = (ListViewForScrollView) findViewById(R.id.eventListview);
        if (eventAdapter == null) {
            eventAdapter = new EventListAdapter(context);
        }
        eventHeaderView = new ListHeaderView(context);
        eventHeaderView.setDisplayTitle(context.getString(R.string.event));
        // The header takes list position 0, which is why the item listeners subtract one from the
        // clicked position.
        eventListView.addHeaderView(eventHeaderView);
        eventMoreFoot = (ListViewFoot) findViewById(R.id.eventMore);
        eventMoreFoot.setBtnText(context.getString(R.string.event_search_getmore));
        eventListView.setAdapter(eventAdapter);
        eventListView.setOnItemClickListener(new EventItemClickListener(this));
        eventListView.setOnItemLongClickListener(new EventItemLongClickListener(this));
        // Image loading pauses while the list is scrolled by touch and continues during flings.
        eventListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));

        contactListView = (ListViewForScrollView) findViewById(R.id.contactListview);
        if (contactAdapter == null) {
            contactAdapter = new ContactListAdapter(context);
        }
        contactHeaderView = new ListHeaderView(context);
        contactHeaderView.setDisplayTitle(context.getString(R.string.contacts));
        contactListView.addHeaderView(contactHeaderView);
        contactMoreFoot = (ListViewFoot) findViewById(R.id.contactMore);
        contactMoreFoot.setBtnText(context.getString(R.string.contact_getmore));
        contactMoreFoot.setBtnOnClickListener(new ContactMoreClickListener(this));
        // Contact row taps and long presses are routed through this presenter, so the contact list
        // gets no long-click listener of its own.
        contactPresenter = new SearchResultContactPresenter(this);
        contactAdapter.setPresenter(contactPresenter);
        contactListView.setAdapter(contactAdapter);
        contactListView.setOnItemClickListener(new ContactItemClickListener(this));
        contactListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false));
    }

    private void initData() {
        eventService = (EventDao) ServiceFactory.getService(getApplicationContext(), ServiceFactory.SERVICE_EVENT);
        header.mEtKeyword.setText(keyword);
        header.mEtKeyword.setOnTouchListener(new KeywordTouchListener(this));
        // Paired with the unregister call in onDestroy.
        EventBus2.registerReceiver(busListener);
    }

    /**
     * Applies the same length cap as ContactSearchTextWatcher, but a new keyword restarts both the
     * event and the contact search.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;
        private int previousLength = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeping the cursor at the end makes selectionEnd in afterTextChanged normally equal
            // to the text length.
            header.mEtKeyword.setSelection(header.mEtKeyword.length());
            previousLength = header.mEtKeyword.length();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable mEdit) {
            String input = mEdit.toString();
            if (TextUtils.isEmpty(input)) {
                // An empty field resets the whole screen instead of running a search for an empty
                // keyword.
                clearSearch();
            } else {
                selectionStart = header.mEtKeyword.getSelectionStart();
                selectionEnd = header.mEtKeyword.getSelectionEnd();
                // For example, a paste that reaches 45 characters deletes from 38 to the cursor,
                // leaving 38, and the toast quotes characters 35 to 37.
                if (previousLength > SEARCH_LIMIT) {
                    mEdit.delete(SEARCH_LIMIT, selectionEnd);
                    String subStr = mEdit.subSequence(SEARCH_LIMIT - 3, SEARCH_LIMIT).toString();
                    Toast.makeText(context, String.format(getString(R.string.event_searc_limit_tip), subStr), Toast.LENGTH_LONG).show();
                    // The cursor is re-read after the delete and restored after setText, which
                    // re-enters this watcher with the already trimmed text.
                    selectionStart = header.mEtKeyword.getSelectionStart();
                    header.mEtKeyword.setText(mEdit);
                    header.mEtKeyword.setSelection(selectionStart);
                }
                // Typing queries events and contacts from the first page.
                keyword = header.mEtKeyword.getText().toString();
                offset = 0;
                searchEvents(keyword);
                searchContacts(keyword);
            }
        }
    };

    /**
     * Resets the screen to its starting state. It cancels both search tasks without interrupting
     * them, empties both adapters, clears the filter selection, resets the offset and lets the
     * handler show the plain no-data tip.
     */
    final void clearSearch() {
        keyword = "";
        if (eventSearchTask != null) {
            eventSearchTask.cancel(false);
        }
        if (contactSearchTask != null) {
            contactSearchTask.cancel(false);
        }
        contactAdapter.clearData();
        eventAdapter.clearData();
        filterView.clearSelectedStatus();
        offset = 0;
        handler.sendEmptyMessage(1);
    }

    private void initHeader() {
        header = (SearchHeaderView) findViewById(R.id.header);
        header.setCancelListener(new CancelClickListener(this));
        header.setDeleteListener(clearListener);
        header.setEditTextWatcher(textWatcher);
    }

    private EventSearchTask eventSearchTask;

    void searchEvents(String keyword) {
        // Only one event task runs at a time; a call made while one is running cancels it first.
        if (eventSearchTask != null && eventSearchTask.getStatus() == AsyncTask.Status.RUNNING) {
            eventSearchTask.cancel(false);
        }
        // Applies the filter's effect on contact list visibility before the event query starts.
        updateContactVisibility(false);
        // The filter's theme and time narrow the query, while offset and limit choose the page.
        eventSearchTask = new EventSearchTask(context, this, offset, limit, keyword, filterView.getTheme(), filterView.getTime());
        eventSearchTask.execute();
    }

    private ContactSearchTask contactSearchTask;

    final void searchContacts(String keyword) {
        // As with events, a running contact task is cancelled so the newest keyword wins.
        if (contactSearchTask != null && contactSearchTask.getStatus() == AsyncTask.Status.RUNNING) {
            contactSearchTask.cancel(false);
        }
        updateContactVisibility(true);
        // Contacts are requested in pageSize rows from the shared offset.
        contactSearchTask = new ContactSearchTask(context, this, offset, pageSize, keyword);
        contactSearchTask.execute();
    }

    private void updateContactVisibility(boolean isContact) {
        // Contacts are listed only when no filter is active, meaning time is -1 and theme is
        // empty; any filter hides both the contact list and its footer.
        if (filterView.getTime() == -1L && TextUtils.isEmpty(filterView.getTheme())) {
            contactListView.setVisibility(View.VISIBLE);
            // This branch can only show the footer; hiding it is left to afterContactSearch.
            if (contactAdapter != null && contactTotal > pageSize) {
                contactMoreFoot.setVisibility(View.VISIBLE);
            }
        } else {
            contactListView.setVisibility(View.GONE);
            contactMoreFoot.setVisibility(View.GONE);
        }
    }

    /**
     * At most one dialog is tracked; each new delete prompt dismisses and replaces the previous
     * one.
     */
    Dialog dialog;

    private BusEventListener<Object> busListener = new SearchResultBusListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus2.unregisterReceiver(busListener);
    }

    @Override
    public void afterContactSearch(QueryModel<BasicInfoModel> models) {
        contactMoreFoot.setProgressVisibility(View.GONE);
        contactTotal = models.getTotal();
        if (models.getDatas() != null && models.getDatas().size() > 0) {
            // For example, a total of 7 with pageSize 3 means more contacts exist than are shown,
            // so the footer appears when the list has no footer views attached.
            if (contactTotal > pageSize && contactListView.getFooterViewsCount() <= 0) {
                contactMoreFoot.setVisibility(View.VISIBLE);
            } else {
                contactMoreFoot.setVisibility(View.GONE);
            }
            contactAdapter.setData(models.getDatas());

        } else {
            contactMoreFoot.setVisibility(View.GONE);
            contactAdapter.clearData();
        }
        contactAdapter.notifyDataSetChanged();
        handler.sendEmptyMessage(1);
    }

    /**
     * On message 1 the empty state is used only when both adapters are empty; a non-empty keyword
     * is formatted into the second tip.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (contactAdapter.getCount() <= 0 && eventAdapter.getCount() <= 0) {
                    dataLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(keyword)) {
                        noDataText.setText(context.getString(R.string.event_search_no_data_tip));
                    } else {
                        noDataText.setText(String.format(context.getString(R.string.event_search_no_data_tip2), keyword));
                    }
                } else {
                    dataLayout.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void afterEventSearch(QueryModel<EventModel> models) {
        eventMoreFoot.setProgressVisibility(View.GONE);
        eventTotal = models.getTotal();
        // A zero total resets paging and empties the list; otherwise a query at offset 0 replaces
        // the rows and later pages append to them.
        if (eventTotal > 0) {
            if (models.getDatas() != null && models.getDatas().size() > 0) {
                if (offset == 0) {
                    eventAdapter.setData(models.getDatas());
                } else {
                    eventAdapter.addData(models.getDatas(), false);
                }
            }
            // For example, a total of 25 after two pages of 10 keeps the footer visible; the third
            // page brings the count to 25 and hides it.
            if (eventAdapter.getCount() == 0 || models.getTotal() <= eventAdapter.getCount()) {
                eventMoreFoot.setVisibility(View.GONE);
            } else {
                eventMoreFoot.setVisibility(View.VISIBLE);
            }
        } else {
            offset = 0;
            eventMoreFoot.setVisibility(View.GONE);
            eventAdapter.clearData();
        }
        eventAdapter.notifyDataSetChanged();
        handler.sendEmptyMessage(1);
    }

    final void loadMoreEvents() {
        Logger.e("loadMoreEventData------->"+offset);
        // A page loads only when more events exist than are shown and no event task is running, so
        // repeated bottom touches cannot skip pages.
        if (eventTotal > 0 && eventAdapter != null && eventTotal > eventAdapter.getCount()
                && (eventSearchTask == null || eventSearchTask.getStatus() != AsyncTask.Status.RUNNING)) {
            // With limit 10, an offset of 10 becomes 20 and requests the third page.
            offset += limit;
            eventMoreFoot.setVisibility(View.VISIBLE);
            eventMoreFoot.setProgressVisibility(View.VISIBLE);
            searchEvents(keyword);
        }
    }

    /**
     * Starts the screen without extras, so it opens with an empty keyword field.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SearchResultActvity.class);
        context.startActivity(intent);
    }

    @Override
    public void selectChange() {
        // A filter change reruns only the event search, from the first page.
        offset = 0;
        searchEvents(keyword);
    }

    /**
     * Replaces any current dialog with a delete-event confirmation whose confirm action is
     * SearchEventDeleteListener.
     */
    void showDeleteEventDialog(EventModel event) {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
        dialog = CommonUtils.createSimpleAlertDialog(context, getString(R.string.delete_this_event),
                new SearchEventDeleteListener(this, event));
        dialog.show();
    }
}
