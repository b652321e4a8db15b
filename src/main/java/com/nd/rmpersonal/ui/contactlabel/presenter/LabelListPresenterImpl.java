/*
 * Loads all tags with their contact counts on the io scheduler and hands them to the view on the
 * Android main thread. LabelListLoader and LabelListAction do this work and share the view and
 * labelList fields. Deleting a label writes through the dao, posts EVENT_DATABASE_DATA_CHANGED and
 * reloads.
 */
package com.nd.rmpersonal.ui.contactlabel.presenter;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.alarm.model.ObjectPair;
import com.nd.rmpersonal.dao.contact_tag.ContactTagApi;
import com.nd.rmpersonal.dao.contact_tag.ContactTagManager;
import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;
import com.nd.rmpersonal.ui.contactlabel.view.LabelListView;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LabelListPresenterImpl extends SubscriptionManager implements LabelListPresenter<ObjectPair<ContactTagModel, Integer>> {
    private ContactTagApi dao;
    LabelListView<ObjectPair<ContactTagModel, Integer>> view;
    List<ObjectPair<ContactTagModel, Integer>> labelList;

    public LabelListPresenterImpl(LabelListView<ObjectPair<ContactTagModel, Integer>> view) {
        this.view = view;
        dao = ContactTagManager.getInstance(AppContextUtils.getContext());
    }

    /**
     * Package-private so LabelListLoader can call it on the io thread.
     */
    final List<ObjectPair<ContactTagModel, Integer>> queryLabelsWithCount() {
        return dao.getAllTagsAndContactsSize();
    }


    @Override
    public void loadLabelList() {
        Subscription subscription = Observable.create(new LabelListLoader(LabelListPresenterImpl.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LabelListAction(LabelListPresenterImpl.this));

        // A reload under the same name unsubscribes the earlier one, so a load still in flight
        // doesn't deliver to the view after a newer one starts.
        newSubscription("loadLabelList", subscription);
    }

    @Override
    public void deleteLabel(ObjectPair<ContactTagModel, Integer> tag) {
        // A null pair is ignored; the delete uses only the tag, not its count.
        if (tag != null) {
            dao.deleteTag(tag.getObj1());
            EventBus2.postEvent("EVENT_DATABASE_DATA_CHANGED");
            loadLabelList();
        }
    }
}
