/*
 * Handles message 0 as one animation frame, then invalidates: stepCircles while touching or while
 * circles still head to their laid-out spots, otherwise moveCircles, whose first call clears
 * needsTargets so drifting continues until the next layout.
 */
package com.nd.rmpersonal.ui.statistics.statistics.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 刷新UI
 */
class RefreshHandler extends Handler {
    
    final BubbleChartView view;

    RefreshHandler(BubbleChartView view) {
        this.view = view;
    }
    
    public void handleMessage(Message msg) {
        
        switch (msg.what) {
        
        case 0:
            if(view.touching || (!view.isSettled() && view.needsTargets)) {
                view.stepCircles();
            } else {
                view.moveCircles();
            }
            
            // 刷新
            view.invalidate();
            break;
        }
        
        super.handleMessage(msg);
    }
    
}
