/*
 * Receives a map of tag lists keyed "DEFAULT" and "CUSTOM" and binds it to one tag group of a
 * CommonTagGridAbstractFragment. The group is identified by tagKey and handled by the given
 * adapter. Completion does nothing, and each onNext value triggers one bindTagGroup call.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.support.v4.util.SimpleArrayMap;
import android.util.Log;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 订阅标签
 */

class TagMapSubscriber extends Subscriber<SimpleArrayMap<String, List<TagModel>>> {
    final CommonTagGridAbstractFragment fragment;
    /**
     * Names the tag group that bindTagGroup fills; it also appears in the error log message.
     */
    final String tagKey;
    /**
     * Raw-typed adapter passed through unchanged to bindTagGroup as the group's callback.
     */
    final StyledTagGroupAdapter tagGroupCallback;

    TagMapSubscriber(CommonTagGridAbstractFragment fragment, String tagKey, StyledTagGroupAdapter tagGroupCallback) {
        this.fragment = fragment;
        this.tagKey = tagKey;
        this.tagGroupCallback = tagGroupCallback;
    }

    @Override
    public void onCompleted() {

    }

    /**
     * An error leaves the tag group unbound and is logged.
     */
    @Override
    public void onError(Throwable throwable) {
        Log.e("TagMapSubscriber", "load tag map failed: " + tagKey, throwable);
    }

    @Override
    public void onNext(SimpleArrayMap<String, List<TagModel>> tagModelMap) {
        // A null map is ignored. Otherwise bindTagGroup always runs, and an absent key passes null
        // for that list, since SimpleArrayMap.get returns null for missing keys.
        if (tagModelMap != null) {
            List<TagModel> mapKeys = new ArrayList<>();
            if (tagModelMap.containsKey("DEFAULT")) {
                List<TagModel> defaultTags = tagModelMap.get("DEFAULT");
                mapKeys.addAll(defaultTags);
            }

            if (tagModelMap.containsKey("CUSTOM")) {
                List<TagModel> customerTags = tagModelMap.get("CUSTOM");
                mapKeys.addAll(customerTags);
            }

            fragment.bindTagGroup(this.tagKey, tagModelMap.get("DEFAULT"), tagModelMap.get("CUSTOM"), this.tagGroupCallback);
        }
    }
}
