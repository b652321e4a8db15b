/*
 * FrameLayout that stacks a ListView with an overlay header view on top of it. setAdapter wraps
 * the given adapter in a WrapperAdapter so each row can draw its own group header. The internal
 * scroll listener and data observer both call updateStickyHeader. updateStickyHeader finds the
 * group of the first visible item, reuses or replaces the overlay view, and translates it so the
 * next group's header pushes it up. stickyHeaderId caches the shown group; Long.MIN_VALUE means
 * none, which forces a fresh header view on the next update.
 */
package com.nd.rmpersonal.ui.common.stickylistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * ListView (the wrapped list) whose items are grouped under headers; the header of the group at
 * the top stays pinned over the list, stickyHeaderTopOffset pixels from the top, and is pushed up
 * by the next group's header.
 */
public class StickyListHeadersListView extends FrameLayout {

    private final ListView list;
    private WrapperAdapter adapter;
    private View stickyHeader;
    /**
     * Reset to Long.MIN_VALUE whenever the data or adapter changes. The next update then asks the
     * adapter for the header again even if the group id is unchanged.
     */
    private long stickyHeaderId = Long.MIN_VALUE;
    private int stickyHeaderTopOffset;
    /**
     * Registered on the WrapperAdapter, which relays its delegate's notices. A data change
     * re-evaluates the header at the current first position; invalidation only drops the cached
     * id.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            stickyHeaderId = Long.MIN_VALUE;
            updateStickyHeader(list.getFirstVisiblePosition());
        }

        @Override
        public void onInvalidated() {
            stickyHeaderId = Long.MIN_VALUE;
        }
    };
    /**
     * Runs on every scroll frame, so the pinned header follows the list continuously.
     */
    private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            updateStickyHeader(firstVisibleItem);
        }
    };

    public StickyListHeadersListView(Context context) {
        this(context, null);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The list is built in code with the context only, so XML attributes given to this view
        // are not applied to it.
        list = new ListView(context);
        list.setOnScrollListener(scrollListener);
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ListView getWrappedList() {
        return list;
    }

    /**
     * The scroll listener that keeps the pinned header in place. Whoever replaces the wrapped
     * list's scroll listener must forward to it.
     */
    public AbsListView.OnScrollListener getWrapperListScrollListener() {
        return scrollListener;
    }

    public void setAdapter(StickyListHeadersAdapter stickyAdapter) {
        // The old wrapper stops relaying to this view and stops listening to its own delegate, so
        // changes in the old adapter no longer reach here.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
            adapter.release();
        }
        // The removed header view stays referenced. updateStickyHeader sees its parent is no
        // longer this view and requests a new one without offering it for reuse.
        clearStickyHeader();
        adapter = stickyAdapter == null ? null : new WrapperAdapter(getContext(), stickyAdapter);
        list.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    public void setStickyHeaderTopOffset(int offset) {
        stickyHeaderTopOffset = offset;
        // The new offset is applied at once instead of waiting for the next scroll.
        updateStickyHeader(list.getFirstVisiblePosition());
    }

    public void setSelection(int position) {
        list.setSelection(position);
    }

    public void setDivider(Drawable divider) {
        list.setDivider(divider);
    }

    public void setDividerHeight(int height) {
        list.setDividerHeight(height);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        list.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        list.setOnItemLongClickListener(listener);
    }

    public void addHeaderView(View view) {
        list.addHeaderView(view);
    }

    public void addFooterView(View view) {
        list.addFooterView(view);
    }

    public int getHeaderViewsCount() {
        return list.getHeaderViewsCount();
    }

    public void setFastScrollEnabled(boolean enabled) {
        list.setFastScrollEnabled(enabled);
    }

    public void setFastScrollAlwaysVisible(boolean alwaysVisible) {
        list.setFastScrollAlwaysVisible(alwaysVisible);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        if (list != null) {
            list.setVerticalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setScrollBarStyle(int style) {
        if (list != null) {
            list.setScrollBarStyle(style);
        }
    }

    private void clearStickyHeader() {
        if (stickyHeader != null) {
            removeView(stickyHeader);
        }
        stickyHeaderId = Long.MIN_VALUE;
    }

    /**
     * Shows the header of the first visible item's group, or none above the list's own header
     * views or when the list is empty.
     */
    void updateStickyHeader(int firstVisibleItem) {
        // The list's own header views come before adapter items. With 2 header views, first
        // visible 5 means adapter position 3, and first visible 1 means -1, which hides the pinned
        // header.
        int position = firstVisibleItem - list.getHeaderViewsCount();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            if (stickyHeader != null) {
                stickyHeader.setVisibility(GONE);
            }
            stickyHeaderId = Long.MIN_VALUE;
            return;
        }
        long headerId = adapter.delegate.getHeaderId(position);
        // The header is rebuilt when there is none yet, when the group has changed, or when the
        // view was removed from this layout.
        if (stickyHeader == null || headerId != stickyHeaderId || stickyHeader.getParent() != this) {
            View header = adapter.delegate.getHeaderView(position,
                    stickyHeader != null && stickyHeader.getParent() == this ? stickyHeader : null, this);
            if (header != stickyHeader) {
                if (stickyHeader != null && stickyHeader.getParent() == this) {
                    removeView(stickyHeader);
                }
                // The adapter may return a view attached elsewhere, such as inside a row's
                // WrapperView. addView would throw for a view that already has a parent.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                // Added after the list, so the FrameLayout draws it on top.
                addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                stickyHeader = header;
            }
            stickyHeaderId = headerId;
        }
        stickyHeader.setVisibility(VISIBLE);
        // The next group's header pushes the pinned one up.
        int top = stickyHeaderTopOffset;
        int next = position + 1;
        // The next group's header is only considered when the next item starts a group. List child
        // 1 is that item's row. For example, offset 0, header height 40 and next row top 30 give
        // limit -10, so the header is drawn 10 px above the top.
        if (next < adapter.getCount() && adapter.startsGroup(next) && list.getChildCount() > 1) {
            View nextView = list.getChildAt(1);
            int limit = nextView.getTop() - stickyHeader.getHeight();
            if (limit < top) {
                top = limit;
            }
        }
        // Translation is used instead of layout position, so scrolling never triggers a relayout.
        stickyHeader.setTranslationY(top);
    }
}
