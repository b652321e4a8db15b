/*
 * Receives the loaded tag list for the party dialog and binds it into the dialog's tag group, then
 * sorts the group's content. The dialog's current party is pre-checked when it is non-empty.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.TagModel;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

class TagListSubscriber extends Subscriber<List<TagModel>> {

    final PartySelectDialog dialog;

    TagListSubscriber(PartySelectDialog partySelectDialog) {
        this.dialog = partySelectDialog;
    }

    @Override
    public void onCompleted() {

    }

    /**
     * An error is swallowed, leaving the tag group without the loaded tags.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(List<TagModel> tagModels) {
        ArrayList<String> arrayList = new ArrayList<>();
        // An empty or null party leaves the checked list empty, so no tag starts selected.
        if (!TextUtils.isEmpty(dialog.party)) {
            arrayList.add(dialog.party);
        }
        dialog.tagGroupHelper.bindTagsWithStrings(tagModels, arrayList);
        dialog.tagGroupHelper.sortContent();
    }
}
