package com.nd.rmpersonal.ui.common.widget.taggroup.adapter;

import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;

import java.util.List;

import rx.functions.Func1;

/**
 * Marks a bound tag selected when its text is among the selected strings, and gives it the
 * adapter's current delete mode.
 */
class DataListener4SelectedString<M> implements Func1<StatusItemModel<M>, StatusItemModel<M>> {

    final AbstractTagGroupAdapter<M, ?> adapter;
    final List<String> selectedTags;

    DataListener4SelectedString(AbstractTagGroupAdapter<M, ?> adapter, List<String> selectedTags) {
        this.adapter = adapter;
        this.selectedTags = selectedTags;
    }

    @Override
    public StatusItemModel<M> call(StatusItemModel<M> model) {
        if (selectedTags != null && selectedTags.contains(adapter.getTagText(model.getItem()))) {
            model.getStatus().setSelect(true);
        }
        adapter.setDeleteFlag(adapter.deleteState, model);
        return model;
    }
}
