/*
 * Orders map entries by their integer value from largest to smallest, so values 3, 7 and 5 sort as
 * 7, 5, 3; equal values compare as 0.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import java.util.Comparator;
import java.util.Map;

class DataMapEntryComparator<T> implements Comparator<Map.Entry<T, Integer>> {

    final PieChartView<T> view;

    DataMapEntryComparator(PieChartView<T> tPieChartView) {
        this.view = tPieChartView;
    }

    @Override
    public int compare(Map.Entry<T, Integer> o1, Map.Entry<T, Integer> o2) {
        return o2.getValue().compareTo(o1.getValue());
    }
}
