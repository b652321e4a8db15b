/*
 * Takes the loaded label list on the subscriber side, stores a copy in the presenter and binds it
 * to the view. It then shows the empty view when the list is null or empty and hides it otherwise.
 */
package com.nd.rmpersonal.ui.contactlabel.presenter;

import com.nd.rmpersonal.alarm.model.ObjectPair;
import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

class LabelListAction implements Action1<List<ObjectPair<ContactTagModel, Integer>>> {
    final LabelListPresenterImpl presenter;
    LabelListAction(LabelListPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(List<ObjectPair<ContactTagModel, Integer>> list) {
        // A copy, so the presenter's list does not share the list object the dao returned.
        presenter.labelList = list == null ? null : new ArrayList<>(list);
        presenter.view.bindLabelList(presenter.labelList);
        if (presenter.labelList == null || presenter.labelList.isEmpty()) {
            presenter.view.showEmptyView();
        } else {
            presenter.view.hideEmptyView();
        }
    }
}
