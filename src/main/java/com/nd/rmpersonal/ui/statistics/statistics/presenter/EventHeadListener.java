/*
 * Head-view callbacks for the event chart. The create button opens the event editor with the
 * presenter's context, and the end of the total-count animation starts the event rank lookup.
 */
package com.nd.rmpersonal.ui.statistics.statistics.presenter;

import android.view.animation.Animation;

import com.nd.rmpersonal.ui.event.activity.EventEditorActivity;
import com.nd.rmpersonal.ui.statistics.statistics.presenter2.ChartHeadListener;

class EventHeadListener implements ChartHeadListener {
    final EventStatisticsPresenter presenter;

    EventHeadListener(EventStatisticsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreateNewRecordBtnClick() {
        EventEditorActivity.launch(presenter.context);
    }

    @Override
    public void onNumTextAnimationEnd(Animation animation) {
        presenter.loadRank();
    }
}
