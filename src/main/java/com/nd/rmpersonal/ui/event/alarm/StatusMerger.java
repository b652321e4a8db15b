/*
 * Prepares each recent contact before it is placed at the front of the list. It sets a status bit,
 * then either reuses the existing list entry's item and ORs in that entry's status code, or marks
 * the item with delete state 1 when its id is not in the map.
 */
package com.nd.rmpersonal.ui.event.alarm;

import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.utils.BitUtils;

import java.util.Map;

import rx.functions.Func1;

class StatusMerger implements Func1<StatusItemModel<BasicInfoModel>, StatusItemModel<BasicInfoModel>> {
    final Map contactMap;

    StatusMerger(RecentContactsMerger owner, Map contactMap) {
        this.contactMap = contactMap;
    }

    @Override
    public StatusItemModel<BasicInfoModel> call(StatusItemModel<BasicInfoModel> model) {
        int setBit = BitUtils.setBit(1, 1, model.getStatus().getStatusCode());
        model.getStatus().setStatusCode(setBit);
        if (this.contactMap.containsKey(model.getItem().getId())) {
            // 已在列表中：合并原条目的状态并沿用原条目
            StatusItemModel existing = (StatusItemModel) this.contactMap.get(model.getItem().getId());
            // For instance 2 | 5 gives 7, keeping the bits from both entries.
            setBit = setBit | existing.getStatus().getStatusCode();
            model.getStatus().setStatusCode(setBit);
            ((StatusItemModel) model).setItem(existing.getItem());
        } else {
            model.getItem().setDelState(1);
        }

        return model;
    }
}
