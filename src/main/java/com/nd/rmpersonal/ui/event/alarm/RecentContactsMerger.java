/*
 * Builds the contact list with recent contacts first. It indexes the incoming items by id, then
 * fetches recent contacts through ContactOperations using an ExistingContactFilter over that
 * index. It wraps up to limit of them via StatusMerger and appends the original items after them.
 * ContactIndexer, ExistingContactFilter and StatusMerger share the same indexMap, so the map must
 * be filled before the other two run.
 */
package com.nd.rmpersonal.ui.event.alarm;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

final class RecentContactsMerger implements Func1<List<StatusItemModel<BasicInfoModel>>, List<StatusItemModel<BasicInfoModel>>> {
    final int limit;

    RecentContactsMerger(int limit) {
        this.limit = limit;
    }

    @Override
    public List<StatusItemModel<BasicInfoModel>> call(List<StatusItemModel<BasicInfoModel>> items) {
        HashMap indexMap = new HashMap();
        CollectionUtils.iteratorOperator(items, new ContactIndexer(this, indexMap));
        List recentContactsWithFilter = ContactOperations.getRecentContactsWithFilter(new HashMap(), new ArrayList(), 0, 20, limit, new ExistingContactFilter(this, indexMap));
        // A null result is treated as no recent contacts, so only the original items follow.
        if (recentContactsWithFilter == null) {
            recentContactsWithFilter = new ArrayList();
        }
        Map recentById = new HashMap();
        Iterator recentIterator = recentContactsWithFilter.iterator();

        while (recentIterator.hasNext()) {
            BasicInfoModel recent = (BasicInfoModel) recentIterator.next();
            recentById.put(recent.getId(), recent);
        }

        // 最近联系人最多取 limit 个，排在原列表之前
        List<BasicInfoModel> limitedRecents = recentContactsWithFilter.size() > limit
                ? recentContactsWithFilter.subList(0, limit)
                : recentContactsWithFilter;
        List mergedItems = StatusItemModel.asItemList(limitedRecents, new StatusMerger(this, indexMap));
        mergedItems.addAll(items);
        return mergedItems;
    }
}
