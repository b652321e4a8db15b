/*
 * Drives the label detail screen. It loads a tag and its members into the tag and members fields,
 * lets the view edit them while setting a dirty flag, and on save checks name and members before
 * writing through the ContactTagApi from ContactTagManager. Writes and deletes post
 * EVENT_DATABASE_DATA_CHANGED on EventBus2. The loader and load action use the package-private
 * fields directly, so a load must finish before the edit methods, which dereference tag and
 * members.
 */
package com.nd.rmpersonal.ui.contactlabel.presenter;

import android.text.TextUtils;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.dao.contact_tag.ContactTagApi;
import com.nd.rmpersonal.dao.contact_tag.ContactTagManager;
import com.nd.rmpersonal.dao.contact_tag.model.ContactTagModel;
import com.nd.rmpersonal.dao.model.BasicInfoModel;
import com.nd.rmpersonal.ui.contactlabel.view.LabelDetailView;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

public class LabelDetailPresenterImpl extends SubscriptionManager implements LabelDetailPresenter<BasicInfoModel> {
    ContactTagApi dao;
    LabelDetailView<BasicInfoModel> view;
    //mutable data
    ContactTagModel tag;
    List<BasicInfoModel> members;
    private boolean dirty = false;

    public LabelDetailPresenterImpl(LabelDetailView<BasicInfoModel> view) {
        this.view = view;
        dao = ContactTagManager.getInstance(AppContextUtils.getContext());
    }


    @Override
    public void loadLabelDetailFromDb(final String tagId) {
        // No subscribeOn is set, so the database queries and the view binding run synchronously on
        // the calling thread before this returns.
        Subscription subscription = Observable.create(new LabelDetailLoader(LabelDetailPresenterImpl.this, tagId))
                .subscribe(new LabelDetailLoadAction(LabelDetailPresenterImpl.this));

        // Registering under a fixed name unsubscribes any earlier load still held.
        newSubscription("getLabelDatail", subscription);
    }

    @Override
    public void updateOrSaveLabelDetailToDb() {
        // The name is copied into tag before validation, so tag carries it even when a check below
        // fails and returns.
        tag.setTagName(view.getLabelName());

        if (TextUtils.isEmpty(view.getLabelName())) {
            view.showTipDlg("标签名不能为空");
            return;
        }

        if (dao.isTagNameExist(tag)) {
            view.showTipDlg("标签名已经存在");
            return;
        }


        if (members == null || members.isEmpty()) {
            view.showTipDlg("请选择标签成员");
            return;
        }

        // Chooses update or add from whether the dao finds tag; both paths save the same member
        // list.
        if (dao.isTagExist(tag)) {
            dao.updateTag(tag, members);
        } else {
            dao.addTag(tag, members);
        }
        EventBus2.postEvent("EVENT_DATABASE_DATA_CHANGED");
        view.finish();
    }

    @Override
    public void addMember(BasicInfoModel member) {
        dirty = true;
        members.add(member);
        view.bindLabelMembers(members);
    }

    @Override
    public void deleteMember(BasicInfoModel member) {
        dirty = true;
        members.remove(member);
        view.bindLabelMembers(members);
    }

    @Override
    public void updateMembers(List<BasicInfoModel> members) {
        dirty = true;
        // Stores a copy; null clears members, after which a save stops at the no-members tip.
        this.members = members == null ? null : new ArrayList<>(members);
        view.bindLabelMembers(members);
    }

    @Override
    public void deleteLabel() {
        dirty = true;
        dao.deleteTag(tag);

        EventBus2.postEvent("EVENT_DATABASE_DATA_CHANGED");
    }

    @Override
    public void updateLabelName(String labelName) {
        // A null name counts as empty, so setting "" on an unnamed tag is no change and leaves
        // dirty false.
        String oldName = tag.getTagName() == null ? "" : tag.getTagName();
        if (TextUtils.equals(labelName, oldName)) {
            return;
        } else {
            dirty = true;
            tag.setTagName(labelName);
        }
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }
}
