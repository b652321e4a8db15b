/*
 * Spins in a loop with no sleep until the tab fragment's view exists, then runs initData on
 * whichever thread executes it.
 */
package com.nd.rmpersonal.ui.statistics.statistics.fragment;

/** 等待视图创建完成后初始化数据. */
class DeferredThemeInitRunnable implements Runnable {
    final BaseTabStatisticsFragment fragment;

    DeferredThemeInitRunnable(BaseTabStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        while (!fragment.viewCreated) {
        }
        fragment.initData();
    }
}
