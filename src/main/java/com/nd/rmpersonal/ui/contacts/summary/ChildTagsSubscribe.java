/*
 * Loads the labels of several contacts at once and emits them as a single map from contact id to
 * label list, then completes. For each id it asks the label DAO for the default labels first and
 * then the custom ones, concatenating them in that order. An exception from any lookup ends the
 * stream with onError instead, so no partial map is ever emitted.
 */
package com.nd.rmpersonal.ui.contacts.summary;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.dao.util.ModelEmptyChecks;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class ChildTagsSubscribe implements Observable.OnSubscribe<SimpleArrayMap<String, List<TagModel>>> {
    final List<String> contactIds;

    ChildTagsSubscribe(List<String> sessionIds) {
        this.contactIds = sessionIds;
    }

    @Override
    public void call(Subscriber<? super SimpleArrayMap<String, List<TagModel>>> subscriber) {
        try {
            // Checked once before any work; unsubscribing while the loop runs does not stop it.
            if (subscriber.isUnsubscribed())
                return;
            // Null or empty input emits an empty map and ends the call here.
            if(ModelEmptyChecks.isEmptyList(contactIds)) {
                subscriber.onNext(new ArrayMap<String, List<TagModel>>());
                subscriber.onCompleted();
                return;
            }

            SimpleArrayMap<String,List<TagModel>> tagData = new ArrayMap<>();
            for(String contactId : contactIds) {
                TagDao tagDao = (TagDao) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_LABEL);
                //先加载系统默认标签，再加载自定义标签
                List<TagModel> tags = new ArrayList<>();
                // Null or empty DAO results are skipped rather than added, so the combined list
                // never holds null entries from these queries.
                List<TagModel> defaultTags = tagDao.getDefaultLabels(contactId);
                if (!ModelEmptyChecks.isEmptyList(defaultTags)) {
                    tags.addAll(defaultTags);
                }

                List<TagModel> customTags = tagDao.getCustomLabels(contactId);
                if (!ModelEmptyChecks.isEmptyList(customTags)) {
                    tags.addAll(customTags);
                }
                // Every id gets an entry, which is an empty list when neither query returns
                // labels. A repeated id is looked up again, and its new entry replaces the earlier
                // one.
                tagData.put(contactId,tags);
            }
            subscriber.onNext(tagData);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
