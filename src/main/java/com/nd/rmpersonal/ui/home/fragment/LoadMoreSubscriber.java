/*
 * Receives the rows of a load-more request and appends them to the fragment's adapter. It advances
 * the paging offset by the number of rows received and ends the pull-up animation with success, or
 * with FAIL when the stream errors.
 */
package com.nd.rmpersonal.ui.home.fragment;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.pulltorefresh.PullToRefreshLayout;
import com.nd.rmpersonal.ui.event.entities.HomeContactListData;
import com.nd.rmpersonal.utils.ToastUtil;

import java.util.List;

import rx.Subscriber;

class LoadMoreSubscriber extends Subscriber<List<HomeContactListData>> {
    final HomeEventListFragment fragment;

    LoadMoreSubscriber(HomeEventListFragment fragment) {
        this.fragment = fragment;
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
    public void onNext(List<HomeContactListData> homeContactListDatas) {
        // Marks that a load has delivered rows, which is what lets EventBusReceiver schedule
        // reloads.
        fragment.loadingMore = true;
        if (!homeContactListDatas.isEmpty()) {
            fragment.advanceOffset(homeContactListDatas.size());
            fragment.adapter.append(homeContactListDatas);
        } else {
            // An empty page leaves the offset unchanged and tells the user there is no more data;
            // locating and finishing still run.
            ToastUtil.toastCenter(fragment.getString(R.string.no_more_data));
        }
        fragment.locateEvent();
        fragment.refreshLayout.loadmoreFinish(0);
    }
}
