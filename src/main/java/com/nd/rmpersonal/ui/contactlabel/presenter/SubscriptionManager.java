/*
 * Keeps at most one subscription per name: registering under a name already in use unsubscribes
 * the old one first, and unSubscribeAll unsubscribes and forgets every entry. The create methods
 * wrap a Func0 or Func1 call as an Observable that emits one value. The map is a plain HashMap and
 * nothing here synchronises access to it.
 */
package com.nd.rmpersonal.ui.contactlabel.presenter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func0;
import rx.functions.Func1;

public class SubscriptionManager {
    private Map<String, Subscription> subscriptions = new HashMap<>();

    public final void newSubscription(String name, Subscription subscription) {
        Subscription old = subscriptions.get(name);

        if (old != null) {
            old.unsubscribe();
        }

        subscriptions.put(name, subscription);
    }

    public final void unSubscribeAll() {
        Iterator<Map.Entry<String, Subscription>> iterators = subscriptions.entrySet().iterator();
        while (iterators.hasNext()) {
            Map.Entry<String, Subscription> subscription = iterators.next();
            if (!subscription.getValue().isUnsubscribed()) {
                subscription.getValue().unsubscribe();
            }
            // Removing through the iterator empties the map during the loop without a
            // ConcurrentModificationException.
            iterators.remove();
        }
    }

    public <T> Observable<T> createFunc0Observable(Func0<T> callable) {
        return Observable.create(new Func0OnSubscribe<T>(SubscriptionManager.this, callable));
    }

    public <T, R> Observable<T> createFunc1Observable(Func1<R, T> callable, R arg) {
        return Observable.create(new Func1OnSubscribe<R, T>(SubscriptionManager.this, callable, arg));
    }
}
