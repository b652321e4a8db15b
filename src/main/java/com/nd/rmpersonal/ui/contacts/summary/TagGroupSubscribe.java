/*
 * Loads one key's labels split into two groups and emits them as a map with exactly two entries,
 * DEFAULT and CUSTOM, then completes. When tag is null, both groups come from the label queries by
 * key alone; otherwise they come from the tag queries filtered by both key and tag. Any exception
 * from the DAO goes to onError.
 */
package com.nd.rmpersonal.ui.contacts.summary;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.dao.util.ModelEmptyChecks;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

final class TagGroupSubscribe implements Observable.OnSubscribe<SimpleArrayMap<String, List<TagModel>>> {
    final String key;
    final String tag;

    TagGroupSubscribe(String key, String tag) {
        this.key = key;
        this.tag = tag;
    }

    @Override
    public void call(Subscriber<? super SimpleArrayMap<String, List<TagModel>>> subscriber) {
        try {
            if (subscriber.isUnsubscribed())
                return;
            // A null or empty key returns without calling onNext, onCompleted or onError, so the
            // subscriber receives no event from this call.
            if(TextUtils.isEmpty(key))
                return;
            TagDao tagDao = (TagDao) ServiceFactory.getService(AppContextUtils.getContext(), ServiceFactory.SERVICE_LABEL);
            //先加载系统默认标签，再加载自定义标签
            List<TagModel> defaultTags = null;
            if(tag == null){
                defaultTags = tagDao.getDefaultLabels(key);
            }else{
                defaultTags = tagDao.getDefaultTags(key,tag);
            }

            // Both keys are always present and never null, because a null or empty DAO result is
            // replaced with a new empty list; readers can therefore skip null checks.
            SimpleArrayMap<String, List<TagModel>> data = new ArrayMap<>();
            if (!ModelEmptyChecks.isEmptyList(defaultTags)) {
                data.put("DEFAULT", defaultTags);
            } else {
                data.put("DEFAULT", new ArrayList<TagModel>());
            }

            List<TagModel> customTags = null;
            if(tag == null){
                customTags =tagDao.getCustomLabels(key);
            }else{
                customTags =  tagDao.getCustomTags(key,tag);
            }
            if (!ModelEmptyChecks.isEmptyList(customTags)) {
                data.put("CUSTOM", customTags);
            } else {
                data.put("CUSTOM", new ArrayList<TagModel>());
            }

            subscriber.onNext(data);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
