/*
 * Forwards a tap on the new-record button to the base fragment's listener when one is set; with no
 * listener the tap is ignored.
 */
package com.nd.rmpersonal.ui.statistics.statistics.fragment;

import android.view.View;

/** 新建一条记录的按钮事件. */
class NewRecordClickListener implements View.OnClickListener {
    final BaseStatisticsFragment fragment;

    NewRecordClickListener(BaseStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listener != null) {
            fragment.listener.onCreateNewRecordBtnClick();
        }
    }
}
