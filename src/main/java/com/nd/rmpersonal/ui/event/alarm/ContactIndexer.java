/*
 * Records a status-wrapped contact in a shared map keyed by its item id, so that
 * RecentContactsMerger can later look up list entries by id.
 */
package com.nd.rmpersonal.ui.event.alarm;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;

import java.util.Map;

import rx.functions.Func1;

class ContactIndexer implements Func1<StatusItemModel<BasicInfoModel>, Boolean> {
    final Map indexMap;

    ContactIndexer(RecentContactsMerger owner, Map indexMap) {
        this.indexMap = indexMap;
    }

    @Override
    public Boolean call(StatusItemModel<BasicInfoModel> model) {
        BasicInfoModel item = model.getItem();
        this.indexMap.put(item.getId(), model);
        // Always true; the return value carries no decision.
        return true;
    }
}
