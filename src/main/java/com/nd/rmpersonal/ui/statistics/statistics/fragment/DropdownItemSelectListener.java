/*
 * Handles a pick in the tab selector popup. It first shows the chosen title in the fragment's
 * selector label, then passes the picked position to the fragment so the chart switches.
 */
package com.nd.rmpersonal.ui.statistics.statistics.fragment;

import com.nd.rmpersonal.ui.statistics.statistics.widget.SelectorPopup;

/** 下拉列表选择事件. */
class DropdownItemSelectListener implements SelectorPopup.OnItemSelectedListener {

    final BaseTabStatisticsFragment fragment;

    DropdownItemSelectListener(BaseTabStatisticsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position, String title) {
        fragment.selectorLabel.setText(title);
        fragment.onTabSelected(position);
    }
}
