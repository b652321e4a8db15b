/*
 * Forwards each analysis result, including null, to showAnalysis; in analysisContactEventDatas it
 * is subscribed on the Android main thread, where view updates happen.
 */
package com.nd.rmpersonal.ui.contacts.summary;

import rx.functions.Action1;

class AnalysisSubscriber implements Action1<ContactEventPresenter.EventAnalysis> {
    final ContactEventPresenter presenter;

    AnalysisSubscriber(ContactEventPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(ContactEventPresenter.EventAnalysis analysis) {
        presenter.showAnalysis(analysis);
    }
}
