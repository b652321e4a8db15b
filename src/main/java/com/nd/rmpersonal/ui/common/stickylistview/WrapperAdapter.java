/*
 * Adapter given to the wrapped ListView. It forwards every item query to the delegate and relays
 * the delegate's change notices through its own observer to the list and the sticky view. getView
 * wraps each row in a WrapperView and adds the header only where startsGroup is true. release must
 * be called when the wrapper is discarded so the delegate drops the observer.
 */
package com.nd.rmpersonal.ui.common.stickylistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Wraps each item of a StickyListHeadersAdapter in a WrapperView that shows the item's header
 * above it when the item starts a new header group.
 */
class WrapperAdapter extends BaseAdapter {

    /**
     * Package-visible so StickyListHeadersListView can read header ids and header views straight
     * from the wrapped adapter.
     */
    final StickyListHeadersAdapter delegate;
    private final Context context;
    /**
     * Re-announces each delegate notice as this adapter's own, which is what reaches the ListView
     * and the sticky view's observer.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    WrapperAdapter(Context context, StickyListHeadersAdapter delegate) {
        this.context = context;
        this.delegate = delegate;
        delegate.registerDataSetObserver(observer);
    }

    void release() {
        delegate.unregisterDataSetObserver(observer);
    }

    /**
     * True when the item at position has a header above it: the first item, or one whose header
     * id differs from the previous item's.
     */
    boolean startsGroup(int position) {
        // Two header ids are compared for each position after the first. For example, ids 7, 7, 9
        // mean positions 0 and 2 start groups and position 1 does not.
        return position == 0 || delegate.getHeaderId(position) != delegate.getHeaderId(position - 1);
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @Override
    public Object getItem(int position) {
        return delegate.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return delegate.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return delegate.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        // Every row is a WrapperView, but the ListView recycles wrappers by the delegate's type.
        // The item stored inside a recycled wrapper therefore matches the type the delegate
        // expects as convertView.
        return delegate.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return delegate.getItemViewType(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return delegate.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.isEnabled(position);
    }

    @Override
    public boolean isEmpty() {
        return delegate.isEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new wrapper is made when the ListView has nothing to recycle or passes another kind of
        // view.
        WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView : new WrapperView(context);
        // The wrapper's previous item goes back to the delegate as convertView, and the wrapper is
        // given as the parent.
        View item = delegate.getView(position, wrapper.item, wrapper);
        View header = null;
        if (startsGroup(position)) {
            // The stored header is offered for reuse even when the previous row showed none,
            // because update keeps the last header.
            header = delegate.getHeaderView(position, wrapper.header, wrapper);
        }
        wrapper.update(item, header);
        return wrapper;
    }

    /**
     * Vertical pair of an optional header and the item.
     */
    static class WrapperView extends LinearLayout {
        View item;
        View header;

        WrapperView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void update(View newItem, View newHeader) {
            if (newHeader != null) {
                // A null header leaves the old reference in place, so a row that later starts a
                // group can reuse that view.
                header = newHeader;
            }
            removeAllViews();
            if (newHeader != null) {
                // Both views are detached first, since the delegate may hand back a view still
                // held by another parent, such as the pinned header overlay.
                detach(newHeader);
                addView(newHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            detach(newItem);
            addView(newItem, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            item = newItem;
        }

        boolean hasHeader() {
            // Two children mean a header and an item; one means the item alone.
            return getChildCount() > 1;
        }

        private static void detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}
