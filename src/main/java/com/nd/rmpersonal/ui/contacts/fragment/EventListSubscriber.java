/*
 * Final consumer of the event loading chain. It puts each batch into the adapter, replacing or
 * extending the list, then updates paging offsets and ends load-more. On error it reports failure
 * to the refresh layout.
 */
package com.nd.rmpersonal.ui.contacts.fragment;

import com.nd.rmpersonal.ui.common.widget.pulltorefresh.PullToRefreshLayout;
import com.nd.rmpersonal.ui.event.entities.HomeContactListData;

import java.util.List;

import rx.Subscriber;

class EventListSubscriber extends Subscriber<List<HomeContactListData>> {
    final ContactDetailEventFragment fragment;
    /**
     * True replaces the adapter content; false appends the batch after the existing rows.
     */
    final boolean reload;

    EventListSubscriber(ContactDetailEventFragment fragment, boolean reload) {
        this.fragment = fragment;
        this.reload = reload;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        fragment.refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
    }

    @Override
    public void onNext(List<HomeContactListData> contacts) {
        // Set on every delivery; the sync listener reloads only once this flag is true.
        fragment.loadingMore = true;
        // An empty batch leaves the adapter and the load offset untouched, but the offset is still
        // refreshed and load-more still ends.
        if (!contacts.isEmpty()) {
            fragment.addLoadOffset(contacts.size());
            if (reload)
                fragment.eventAdapter.reload(contacts);
            else {
                fragment.eventAdapter.append(contacts);
            }
            fragment.clearLoadState();
        }
        fragment.updateOffset(fragment.eventAdapter.getCount());
        fragment.refreshLayout.loadmoreFinish(0);
    }
}
