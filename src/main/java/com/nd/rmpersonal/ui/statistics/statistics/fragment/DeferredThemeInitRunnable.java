package com.nd.rmpersonal.ui.statistics.statistics.fragment;

/** 等待视图创建完成后初始化数据. */
class DeferredThemeInitRunnable implements Runnable {
    final BaseStatisticsFragment1 fragment;

    DeferredThemeInitRunnable(BaseStatisticsFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Blocks the calling thread until viewCreated is true; initData runs only after that.
        while (!fragment.viewCreated) {
        }
        fragment.initData();
    }
}
