/*
 * Orders theme-count entries by count, highest first. Equal counts compare as 0, so the stable
 * Collections.sort keeps their incoming order.
 */
package com.nd.rmpersonal.ui.contacts.summary;

import java.util.Comparator;
import java.util.Map;

class ThemeCountComparator implements Comparator<Map.Entry<String, Integer>> {
    final ContactEventPresenter presenter;

    ThemeCountComparator(ContactEventPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int compare(Map.Entry<String, Integer> lhs, Map.Entry<String, Integer> rhs) {
        return lhs.getValue().intValue() == rhs.getValue().intValue() ? 0 : (lhs.getValue() < rhs.getValue() ? 1 : -1);
    }
}
