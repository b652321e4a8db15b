/*
 * Rx subscribe action that fills the shared contact cache when subscribed; it runs on the
 * subscription's scheduler, which HomeBusEventListener sets to the io scheduler.
 */
package com.nd.rmpersonal.ui.home.activity;

import rx.Observable;
import rx.Subscriber;

import com.nd.rmpersonal.ui.home.ContactCache;

/**
 * 初始化联系人数据
 */
class ContactListSubscribe implements Observable.OnSubscribe<Object> {

    final HomeBusEventListener busListener;

    ContactListSubscribe(HomeBusEventListener busEventListener) {
        this.busListener = busEventListener;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        ContactCache.getInstance().initContactList();
    }
}
