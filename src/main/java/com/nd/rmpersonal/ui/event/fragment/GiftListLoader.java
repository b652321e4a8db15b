/*
 * Builds the gift list for the fragment's event. It first initialises the default and custom gift
 * label caches with the app context. It then takes the gifts held by the event session if that
 * list is non-null, and otherwise queries the contact service by event id. The result is emitted
 * once as a new list, followed by completion.
 */
package com.nd.rmpersonal.ui.event.fragment;

import android.content.Context;

import com.nd.rmpersonal.dao.label.GiftCustomLabelCache;
import com.nd.rmpersonal.dao.label.GiftDefaultLabelCache;
import com.nd.rmpersonal.dao.model.GiftModel;
import com.nd.rmpersonal.ui.event.EventSession;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class GiftListLoader implements Observable.OnSubscribe<List<GiftModel>> {

    final EventTodoGiftRecordFragment fragment;

    GiftListLoader(EventTodoGiftRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Subscriber<? super List<GiftModel>> subscriber) {
        // A subscriber that has already unsubscribed gets nothing, and the cache and database work
        // is skipped.
        if (subscriber.isUnsubscribed()) {
            return;
        }
        Context context = fragment.getAppContext();

        GiftDefaultLabelCache.getInstance().init(context);
        GiftCustomLabelCache.getInstance().initGiftCustomLabel(context);

        // The emitted list is always a new ArrayList, so a null result from the service yields an
        // empty list rather than null.
        List<GiftModel> giftList = new ArrayList<GiftModel>();
        // A non-null session list takes precedence even when it is empty, and in that case the
        // service is not queried.
        if (null == EventSession.getEventGifts()) {
            final List<GiftModel> gifts = fragment.getContactService().getGiftModelByEventID(fragment.eventModel.getId());
            if (gifts != null) {
                giftList.addAll(gifts);
            }
        } else {
            giftList.addAll(EventSession.getEventGifts());
        }

        subscriber.onNext(giftList);
        subscriber.onCompleted();
    }
}
