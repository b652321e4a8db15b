/*
 * Service base that keeps at most one RxJava subscription per key and ends them all in onDestroy.
 */
package com.nd.rmpersonal.ui.common;

import android.app.Service;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rx.Subscription;

public abstract class CRMAbstractService extends Service {

    private Map<String, Subscription> subscriptions;

    public CRMAbstractService() {
        subscriptions = new HashMap<String, Subscription>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unSubscribeAll();
    }

    /**
     * Registering under a key already in use unsubscribes the previous subscription first, so two
     * subscriptions never stay stored for one key.
     */
    public final void newSubscription(String key, Subscription subscription) {
        Subscription oldSubscription = subscriptions.get(key);
        if (oldSubscription != null) {
            oldSubscription.unsubscribe();
        }
        subscriptions.put(key, subscription);
    }

    /**
     * Entries are removed through the iterator so the map can be emptied while it is walked;
     * subscriptions that have already ended are only removed.
     */
    public final void unSubscribeAll() {
        for (Iterator<Map.Entry<String, Subscription>> iterator = subscriptions
                .entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String, Subscription> entry = iterator.next();
            if (entry.getValue().isUnsubscribed() == false)
                entry.getValue().unsubscribe();
            iterator.remove();
        }
    }
}
