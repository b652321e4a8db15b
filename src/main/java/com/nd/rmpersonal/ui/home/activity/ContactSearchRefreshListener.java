/*
 * Paging for the contact search list: pulling down does nothing, while pulling up advances the
 * offset by one page and searches the same keyword again.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ContactSearchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ContactSearchActvity activity;

    ContactSearchRefreshListener(ContactSearchActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, offset 0 with a limit of 10 becomes 10, which requests the second page.
        activity.offset += activity.limit;
        activity.search(activity.keyword);
    }
}
