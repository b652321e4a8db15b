/*
 * Receives the gift list of one load and binds it, together with the fragment's event, into the
 * fragment's gift editor; a failed load is only printed, leaving the editor as it was.
 */
package com.nd.rmpersonal.ui.event.fragment;

import com.nd.rmpersonal.dao.model.GiftModel;

import java.util.List;

import rx.Subscriber;

/**
 * Hands the loaded gifts of the event to the gift editor.
 */
class GiftListSubscriber extends Subscriber<List<GiftModel>> {
    final EventTodoGiftRecordFragment fragment;

    GiftListSubscriber(EventTodoGiftRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(List<GiftModel> gifts) {
        // eventModel is read when the gifts arrive, not when this subscriber was created.
        fragment.giftEditor.bindEvent(fragment.eventModel, gifts);
    }
}
