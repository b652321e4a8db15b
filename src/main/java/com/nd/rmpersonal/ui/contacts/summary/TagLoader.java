/*
 * Static factories that wrap the two tag-loading subscribe classes in Observable.create. Each
 * observable is cold: every subscription reruns the DAO queries on the subscribing thread unless
 * subscribeOn moves them elsewhere.
 */
package com.nd.rmpersonal.ui.contacts.summary;

import android.support.v4.util.SimpleArrayMap;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.event.alarm.ContactServiceCache;

import java.util.List;

import rx.Observable;

/**
 * 加载标签数据
 */
public class TagLoader extends ContactServiceCache {
    /**
     * eventId becomes the tag, so passing null selects the queries by key only.
     */
    public static final Observable<SimpleArrayMap<String, List<TagModel>>> loadTagGroupDataSubscription(String sessionId, String eventId) {
        return Observable.create(new TagGroupSubscribe(sessionId, eventId));
    }

    public static final Observable<SimpleArrayMap<String, List<TagModel>>> loadChildTagsSubscription(List<String> sessionIds) {
        return Observable.create(new ChildTagsSubscribe(sessionIds));
    }

}
