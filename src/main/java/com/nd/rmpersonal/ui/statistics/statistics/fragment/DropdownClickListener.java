/*
 * Opens the tab fragment's item selector popup, anchored below its selector label, so a statistics
 * tab can be chosen.
 */
package com.nd.rmpersonal.ui.statistics.statistics.fragment;

import android.view.View;

/** 下拉点击事件. */
class DropdownClickListener implements View.OnClickListener {
    final BaseTabStatisticsFragment fragment;

    DropdownClickListener(BaseTabStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.itemSelector.showAsDropDown(fragment.selectorLabel);
    }
}
