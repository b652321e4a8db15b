/*
 * Provides a reusable list panel for call-log style records. It inflates one layout holding a
 * count label, a list, a loading view and an empty-state block, and leaves only the adapter to
 * subclasses via createAdapter. Callers switch among the three states with loading, loadingFinish
 * and emptyView, feed records through bindData, and can save and restore the list's scroll
 * position per integer key. It also tells the pull-to-refresh container whether the list is at its
 * top or bottom edge.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.pulltorefresh.pullableview.Pullable;
import com.nd.rmpersonal.ui.common.widget.pulltorefresh.pullableview.PullableHelper;
import com.nd.rmpersonal.ui.contacts.adapter.ModelListAdapter;
import com.nd.rmpersonal.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseCallLogView<T> extends RelativeLayout implements Pullable {

    private View rootView;

    protected TextView countView;

    protected ListView listView;

    protected ModelListAdapter<T> adapter;

    private View loadingView;

    private View emptyLayout;

    private TextView emptyTextView;

    /**
     * Scroll positions keyed by the uid passed to savePosition; each key keeps one record, which
     * later saves reuse.
     */
    protected Map<Integer, PositionRecord> positionRecords;

    /**
     * Read from initView during construction, so an override must not depend on subclass fields,
     * which are not yet assigned then.
     */
    public int getEmptyTextResId() {
        return R.string.eventlog_empty;
    }

    public BaseCallLogView(Context context) {
        super(context);
        initView();
    }

    public BaseCallLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseCallLogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public BaseCallLogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Runs from every constructor. The loading and empty views start hidden, and the list stays
     * visible as inflated. createAdapter is called here, inside the superclass constructor, before
     * subclass field initialisers run.
     */
    protected void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.contacts_calllog_layout, this, true);
        loadingView = rootView.findViewById(R.id.loading_view);
        loadingView.setVisibility(GONE);
        emptyLayout = rootView.findViewById(R.id.llNoData);
        emptyTextView = (TextView) rootView.findViewById(R.id.empty_tv);
        emptyTextView.setText(getEmptyTextResId());
        emptyLayout.setVisibility(GONE);
        countView = (TextView) rootView.findViewById(R.id.recordcount_tv);
        listView = (ListView) rootView.findViewById(R.id.calllog_lv);
        positionRecords = new HashMap<Integer, PositionRecord>();
        adapter = createAdapter();
    }

    public List<T> getModels() {
        return adapter.getModels();
    }

    /**
     * Null and empty input both show the empty state and a zero count; for example, an empty list
     * gives the callslog_empty text. A non-empty list only updates the count and the adapter and
     * does not unhide the list, which loadingFinish does.
     */
    public void bindData(List<T> data) {
        int count = 0;
        if (data != null) {
            count = data.size();
            if (count == 0) {
                emptyView();
            }
        } else {
            emptyView();
        }
        setCallRecordCount(count);
        // Null is passed on to the adapter as well.
        setModels(data);
    }

    /**
     * Compares by identity: passing the list the adapter already holds does nothing, so in-place
     * edits to that list need notifyDataSetChanged instead. A new list is also set again on the
     * ListView so the list rebinds from scratch.
     */
    public void setModels(List<T> models) {
        if (models != adapter.getModels()) {
            adapter.setModels(models);
            listView.setAdapter(adapter);
        }
    }

    /**
     * A positive count fills the callslog_count pattern; for example, 12 is formatted into it as a
     * long. Zero or less shows callslog_empty.
     */
    protected void setCallRecordCount(long count) {
        if (count > 0) {
            setCountTv(String.format(getContext().getString(R.string.callslog_count), count));
        } else {
            setCountTv(R.string.callslog_empty);
        }
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void loading() {
        loadingView.setVisibility(VISIBLE);
        listView.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
    }

    public void loadingFinish() {
        loadingView.setVisibility(GONE);
        listView.setVisibility(VISIBLE);
        emptyLayout.setVisibility(GONE);
    }

    public void emptyView() {
        loadingView.setVisibility(GONE);
        listView.setVisibility(GONE);
        emptyLayout.setVisibility(VISIBLE);
    }

    /**
     * Captures the first visible item and the pixel top of the first child, which is negative when
     * that item is partly scrolled off. For example, item 5 with 30 px hidden gives (5, -30). With
     * no children the offset stays 0. An existing record is updated in place rather than replaced.
     */
    private PositionRecord updatePositionRecord(PositionRecord positionRecord) {
        int selectedItemPosition = listView.getFirstVisiblePosition();
        int scrollTop = 0;
        View curView = listView.getChildAt(0);
        if (curView != null) {
            scrollTop = curView.getTop();
        }
        Logger.v("selectedItemPosition:" + selectedItemPosition + " " + "scrollTop:" + scrollTop);
        if (positionRecord != null) {
            positionRecord.setSelectedItemPosition(selectedItemPosition);
            positionRecord.setScrollTop(scrollTop);
        } else {
            positionRecord = new PositionRecord(selectedItemPosition, scrollTop);
        }
        return positionRecord;
    }

    /**
     * Overwrites any earlier position saved under the same uid.
     */
    public void savePosition(int uid) {
        Logger.v("sessionId:" + uid);
        PositionRecord positionRecord = positionRecords.get(uid);
        positionRecord = updatePositionRecord(positionRecord);
        positionRecords.put(uid, positionRecord);
    }

    /**
     * Puts the saved item back at its saved offset; for example, (5, -30) scrolls item 5 to 30 px
     * above the top. An unknown uid leaves the list as it is, and a failure while scrolling is
     * only printed.
     */
    public void restorePosition(int uid) {
        PositionRecord positionRecord = positionRecords.get(uid);
        Logger.v("sessionId:" + uid + " positionRecord:" + positionRecord);
        if (positionRecord != null) {
            try {
                listView.setSelectionFromTop(positionRecord.getSelectedItemPosition(),
                        positionRecord.getScrollTop());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called once from initView; the result becomes the adapter for every later bind.
     */
    public abstract ModelListAdapter createAdapter();

    public void setCountTv(CharSequence text) {
        countView.setText(text);
    }

    public void setCountTv(int resId) {
        countView.setText(resId);
    }

    public void hideCountTv() {
        countView.setVisibility(GONE);
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Mutable pair of adapter position and pixel offset describing one saved scroll state.
     */
    public static class PositionRecord {
        private int selectedItemPosition;
        private int scrollTop;

        public PositionRecord(int selectedItemPosition, int scrollTop) {
            this.selectedItemPosition = selectedItemPosition;
            this.scrollTop = scrollTop;
        }

        public int getSelectedItemPosition() {
            return selectedItemPosition;
        }

        public void setSelectedItemPosition(int selectedItemPosition) {
            this.selectedItemPosition = selectedItemPosition;
        }

        public int getScrollTop() {
            return scrollTop;
        }

        public void setScrollTop(int scrollTop) {
            this.scrollTop = scrollTop;
        }

        @Override
        public String toString() {
            return "PositionRecord{" +
                    "selectedItemPosition=" + selectedItemPosition +
                    ", scrollTop=" + scrollTop +
                    '}';
        }
    }

    /**
     * Both checks are delegated to PullableHelper on the inner list, so the pull gestures follow
     * that list's scroll edges, not this layout's.
     */
    @Override
    public boolean canPullDown() {
        return PullableHelper.canPullDown(listView);
    }

    @Override
    public boolean canPullUp() {
        return PullableHelper.canPullUp(listView);
    }
}
