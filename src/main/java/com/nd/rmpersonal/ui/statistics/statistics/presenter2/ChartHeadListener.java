/*
 * Callbacks from a chart's head view: a create-record button click and the end of the number
 * animation.
 */
package com.nd.rmpersonal.ui.statistics.statistics.presenter2;

import android.view.animation.Animation;

public interface ChartHeadListener {
    void onCreateNewRecordBtnClick();

    void onNumTextAnimationEnd(Animation animation);
}
