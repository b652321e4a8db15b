/*
 * Decides grid cell widths for the basic-info list from the adapter's view type at each position.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.support.v7.widget.GridLayoutManager;

class BasicInfoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final BasicInfoView view;

    BasicInfoSpanSizeLookup(BasicInfoView basicInfoView) {
        this.view = basicInfoView;
    }

    @Override
    public int getSpanSize(int position) {
        // View type 1 takes two spans, a full row when the grid has two columns; every other type,
        // including unknown ones, takes one.
        int viewType = view.adapter.getItemViewType(position);
        int size = 1;
        switch (viewType) {
            case 1: { //占满一行，铺满
                size = 2;
                break;
            }
        }
        return size;
    }
}
