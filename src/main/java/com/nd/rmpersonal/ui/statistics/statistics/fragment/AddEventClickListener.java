/*
 * Forwards every click on its view to the owning tab statistics fragment's onCreateNewClick.
 */
package com.nd.rmpersonal.ui.statistics.statistics.fragment;

import android.view.View;

/** 事件新建点击事件. */
class AddEventClickListener implements View.OnClickListener {

    final BaseTabStatisticsFragment fragment;

    AddEventClickListener(BaseTabStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onCreateNewClick();
    }

}
