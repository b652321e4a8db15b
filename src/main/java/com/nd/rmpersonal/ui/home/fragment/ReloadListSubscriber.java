/*
 * Receives a freshly loaded set of rows and replaces the adapter contents with them. It then ends
 * the pull-down refresh with success, or with FAIL when the stream errors.
 */
package com.nd.rmpersonal.ui.home.fragment;

import com.nd.rmpersonal.ui.common.widget.pulltorefresh.PullToRefreshLayout;
import com.nd.rmpersonal.ui.event.entities.HomeContactListData;

import java.util.List;

import rx.Subscriber;

class ReloadListSubscriber extends Subscriber<List<HomeContactListData>> {

    final HomeEventListFragment fragment;

    ReloadListSubscriber(HomeEventListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        fragment.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
    }

    @Override
    public void onNext(List<HomeContactListData> homeContactListDatas) {
        fragment.loadingMore = true;
        // The offset advances by what countEvents returns rather than by the list size, so only
        // the rows it counts move the paging position.
        int count = fragment.countEvents(homeContactListDatas);
        fragment.advanceOffset(count);
        fragment.adapter.reload(homeContactListDatas);

        fragment.locateEvent();
        fragment.refreshLayout.refreshFinish(0);
    }
}
