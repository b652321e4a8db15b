/*
 * Narrows the base pull-to-refresh to pull down only, and adapts the listener so callbacks receive
 * this subtype. The wrapped listener forwards each base callback with this layout as its argument.
 */
package com.nd.rmpersonal.ui.common.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh for the home contact list: the whole contact list is loaded at once, so it only
 * refreshes on pull down and never loads more on pull up.
 */
public class PullToRefreshLayout4HomeContactList extends PullToRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout4HomeContactList layout);

        void onLoadMore(PullToRefreshLayout4HomeContactList layout);
    }

    public PullToRefreshLayout4HomeContactList(Context context) {
        super(context);
    }

    public PullToRefreshLayout4HomeContactList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout4HomeContactList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        // A null listener clears the base listener rather than wrapping null.
        setOnRefreshListener(listener == null ? null : new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                listener.onRefresh(PullToRefreshLayout4HomeContactList.this);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
                // Never reached by a gesture, since canPullUp below blocks every pull-up and so
                // the loading state.
                listener.onLoadMore(PullToRefreshLayout4HomeContactList.this);
            }
        });
    }

    @Override
    protected boolean canPullUp() {
        // The base class starts a pull-up only when this returns true, so pulling up does nothing.
        return false;
    }
}
