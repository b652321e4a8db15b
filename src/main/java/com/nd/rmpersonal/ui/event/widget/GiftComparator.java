package com.nd.rmpersonal.ui.event.widget;

import com.nd.rmpersonal.dao.model.GiftModel;

import java.util.Comparator;

/**
 * Orders gifts by giving time, earliest first; null gifts go last.
 */
class GiftComparator implements Comparator<GiftModel> {

    @Override
    public int compare(GiftModel lhs, GiftModel rhs) {
        if (lhs == null || rhs == null) {
            return lhs == rhs ? 0 : (lhs == null ? 1 : -1);
        }
        return Long.compare(lhs.getGivingTime(), rhs.getGivingTime());
    }
}
