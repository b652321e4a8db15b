/*
 * Spins until the fragment marks its view created, then calls loadData, so loading never starts
 * before the view exists.
 */
package com.nd.rmpersonal.ui.statistics.statistics.fragment;

/** 等待视图创建完成后加载数据. */
class DeferredInitRunnable implements Runnable {
    final BaseStatisticsFragment fragment;

    DeferredInitRunnable(BaseStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        while (!fragment.viewCreated) {
        }
        fragment.loadData();
    }
}
