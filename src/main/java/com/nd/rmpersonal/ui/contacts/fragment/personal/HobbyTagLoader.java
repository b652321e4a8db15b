/*
 * Rx OnSubscribe that loads hobby and dislike tags from the fragment's tagService on subscription.
 * It stores the results directly on HobbyInfoFragment instead of emitting them, so subscribers get
 * only onCompleted and never onNext. For both the "爱好" and "讨厌" labels, defaults come first and
 * custom labels follow.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.rmpersonal.dao.model.TagModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class HobbyTagLoader implements Observable.OnSubscribe<List<TagModel>> {
    final HobbyInfoFragment fragment;

    HobbyTagLoader(HobbyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Subscriber<? super List<TagModel>> subscriber) {
        fragment.extraTags = fragment.tagService.getDefaultLabels("爱好");
        fragment.extraTags.addAll(fragment.tagService.getCustomLabels("爱好"));
        // The four category lists are rebuilt only when at least one hobby tag exists; with none,
        // lists from an earlier load are left untouched.
        if (fragment.extraTags.size() > 0) {
            fragment.sportTags = new ArrayList<>();
            fragment.interestTags = new ArrayList<>();
            fragment.readTags = new ArrayList<>();
            fragment.travelTags = new ArrayList<>();

            int length = fragment.extraTags.size();
            for (int i = 0; i < length; i++) {
                TagModel tag = fragment.extraTags.get(i);
                // Each tag goes to at most one list, chosen by its first category, and "娱乐生活" tags
                // go into readTags. Tags in any other category stay only in extraTags.
                if ("运动".equals(tag.getCategoryOne())) {
                    fragment.sportTags.add(tag);
                } else if ("兴趣领域".equals(tag.getCategoryOne())) {
                    fragment.interestTags.add(tag);
                } else if ("娱乐生活".equals(tag.getCategoryOne())) {
                    fragment.readTags.add(tag);
                } else if ("旅游".equals(tag.getCategoryOne())) {
                    fragment.travelTags.add(tag);
                }
            }
        }
        if (fragment.dislikeTags == null) {
            fragment.dislikeTags = new ArrayList<TagModel>();
        }
        fragment.dislikeTags.clear();
        fragment.dislikeTags = fragment.tagService.getDefaultLabels("讨厌");
        fragment.dislikeTags.addAll(fragment.tagService.getCustomLabels("讨厌"));

        // Completion is signalled only while the subscriber is still subscribed; subscribers then
        // read the results from the fragment.
        if (!subscriber.isUnsubscribed()) {
            subscriber.onCompleted();
        }
    }

}
