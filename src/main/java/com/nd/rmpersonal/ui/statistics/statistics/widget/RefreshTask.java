/*
 * Runs on the Timer thread every 25 ms and only posts message 0 to the view's handler, which does
 * the frame work.
 */
package com.nd.rmpersonal.ui.statistics.statistics.widget;

import java.util.TimerTask;

/**
 * 刷新气泡图
 */
class RefreshTask extends TimerTask {
    
    final BubbleChartView view;

    RefreshTask(BubbleChartView view) {
        this.view = view;
    }
    
    @Override
    public void run() {
        view.refreshHandler.sendEmptyMessage(0);
    }
    
}
