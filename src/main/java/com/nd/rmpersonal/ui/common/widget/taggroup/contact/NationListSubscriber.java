/*
 * Delivers the nation groups loaded for NationSelectLayout: each emitted list is bound through the
 * layout's presenter into its tagSelectorLayout, then the layout redraws; failures are only
 * logged, leaving the list as it was.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.contact;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.utils.Logger;

import java.util.List;

import rx.Subscriber;

/**
 * Puts the loaded nation groups into the selector list and redraws the selection.
 */
class NationListSubscriber extends Subscriber<List<StatusItemModel<List<TagModel>>>> {

    final NationSelectLayout layout;

    NationListSubscriber(NationSelectLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.e("load nations failed: " + e);
    }

    @Override
    public void onNext(List<StatusItemModel<List<TagModel>>> groups) {
        // Binding comes before refreshUi so the redraw sees the new groups.
        layout.presenter.bindData(layout.tagSelectorLayout, groups);
        layout.refreshUi();
    }
}
