/*
 * Tests whether a contact's id is already a key in the id map that ContactIndexer filled, for use
 * in RecentContactsMerger's recent-contact query.
 */
package com.nd.rmpersonal.ui.event.alarm;

import com.nd.rmpersonal.dao.model.BasicInfoModel;

import java.util.Map;

import rx.functions.Func1;

class ExistingContactFilter implements Func1<BasicInfoModel, Boolean> {
    final Map idMap;

    ExistingContactFilter(RecentContactsMerger owner, Map idMap) {
        this.idMap = idMap;
    }

    @Override
    public Boolean call(BasicInfoModel model) {
        return this.idMap.containsKey(model.getId()) ? Boolean.valueOf(true) : Boolean.valueOf(false);
    }
}
