/*
 * Scrolls the header's scroll view when a tab is selected. The target x is the given position
 * offset by the header's expandHeight.
 */
package com.nd.rmpersonal.ui.common.widget;

import com.nd.rmpersonal.ui.common.widget.viewpagertab.OptionViewPagerTab;

class HeaderTabSelectListener implements OptionViewPagerTab.OnSelectedCallBack {
    @Override
    public void onSelect(int position) {
           // For example, position 300 with expandHeight 100 gives a target x of 200.
           int scrollX = position - header.expandHeight;
           // Skipping the call when already at the target avoids starting a smooth scroll that
           // would not move.
           if(scrollX!=header.scrollView.getScrollX()) {
               header.scrollView.smoothScrollTo(scrollX, 0);
           }
    }

    HeaderTabSelectListener(OptionViewHeader header){
        this.header=header;
    }
    final OptionViewHeader header;
}
