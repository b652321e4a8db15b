/*
 * Maps each tag model as it is bound: it compares tag text through the adapter, so a selected item
 * matches by text even when it is a different object, then copies the adapter's delete state onto
 * the model before returning the same instance.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.adapter;

import android.text.TextUtils;

import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;

import java.util.List;

import rx.functions.Func1;

/**
 * Marks a bound tag selected when a selected tag has the same text, and gives it the adapter's
 * current delete mode.
 */
class DataListener4SelectedTag<M> implements Func1<StatusItemModel<M>, StatusItemModel<M>> {

    final AbstractTagGroupAdapter<M, ?> adapter;
    final List<M> selectedTags;

    DataListener4SelectedTag(AbstractTagGroupAdapter<M, ?> adapter, List<M> selectedTags) {
        this.adapter = adapter;
        this.selectedTags = selectedTags;
    }

    @Override
    public StatusItemModel<M> call(StatusItemModel<M> model) {
        // A null selection list selects nothing; null entries are skipped and the loop stops at
        // the first match.
        if (selectedTags != null) {
            String text = adapter.getTagText(model.getItem());
            for (M selected : selectedTags) {
                if (selected != null && TextUtils.equals(adapter.getTagText(selected), text)) {
                    model.getStatus().setSelect(true);
                    break;
                }
            }
        }
        adapter.setDeleteFlag(adapter.deleteState, model);
        return model;
    }
}
