package com.nd.rmpersonal.ui.common.widget.taggroup.contact;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.utils.StringUtils;

import java.util.Comparator;

/**按拼音首字母排序,非字母的排在最前面
 *
 */
class StatusCodeComparator implements Comparator<StatusItemModel<TagModel>> {
    final NationSelectLayout layout;

    StatusCodeComparator(NationSelectLayout nationSelectLayout) {
        this.layout = nationSelectLayout;
    }

    @Override
    public int compare(StatusItemModel<TagModel> lhs, StatusItemModel<TagModel> rhs) {
        int l = 0;
        int r = 0;
        // An item whose status cannot be read sorts before the other one, and two such items
        // compare equal; the left side is checked first.
        try {
            l = lhs.getStatus().getStatusCode();
        } catch (Exception e) {
            try {
                rhs.getStatus().getStatusCode();
            } catch (Exception e2) {
                return 0;
            }
            return -1;
        }
        try {
            r = rhs.getStatus().getStatusCode();
        } catch (Exception e) {
            return 1;
        }
        // Every non-letter code is folded to 1, below any letter, so those items come first and
        // compare equal to each other.
        if (!StringUtils.isAbc(l)) {
            l = 1;
        }
        if (!StringUtils.isAbc(r)) {
            r = 1;
        }
        return l - r;
    }
}
