/*
 * Subscriber for load-more results. It appends a page to the adapter, advances the activity's
 * paging offset, and closes the pull-to-refresh footer.
 */
package com.nd.rmpersonal.ui.event.activity;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.pulltorefresh.PullToRefreshLayout;
import com.nd.rmpersonal.ui.event.entities.HomeContactListData;
import com.nd.rmpersonal.utils.ToastUtil;

import java.util.List;

import rx.Subscriber;

class EventSelectLoadMoreSubscriber extends Subscriber<List<HomeContactListData>> {
    final EventSelectActivity activity;

    EventSelectLoadMoreSubscriber(EventSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        this.activity.refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
    }

    @Override
    public void onNext(List<HomeContactListData> list) {
        // Set first so that later bus refresh events reload the list.
        this.activity.scrolledToEvent = true;
        // An empty page leaves the offset and adapter unchanged and only shows the no-more-data
        // toast. Otherwise the offset grows by the full row count; for example, 10 rows move it by
        // 10.
        if (list.isEmpty()) {
            ToastUtil.toastCenter(this.activity.getString(R.string.no_more_data));
        } else {
            this.activity.addOffset(list.size());
            this.activity.adapter.append(list);
        }
        this.activity.scrollToPendingEvent();
        // Reported as 0 here, where onError reports FAIL.
        this.activity.refreshLayout.loadmoreFinish(0);
    }
}
