/*
 * Orders StatusItemModel objects so that selected ones come before unselected ones, treating two
 * items with the same state as equal.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.adapter;

import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;

import java.util.Comparator;

final class SelectedFirstComparator implements Comparator<StatusItemModel> {
    @Override
    public int compare(StatusItemModel lhs, StatusItemModel rhs) {
        boolean left = lhs.getStatus().isSelect();
        boolean right = rhs.getStatus().isSelect();
        // Equal states return 0, so a stable sort keeps their existing order.
        if (left && right || !left && !right) {
            return 0;
        } else if (left) {
            return -1;
        } else {
            return 1;
        }
    }
}
