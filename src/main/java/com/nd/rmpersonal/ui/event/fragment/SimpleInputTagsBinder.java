/*
 * Binds the loaded "简单记" tags into the fragment's tag adapter in single-selection mode,
 * preselecting by the fragment's simpleInputTag string. It also turns on long-click delete, sets
 * the group title, shows the custom entry and limits the group to three lines.
 */
package com.nd.rmpersonal.ui.event.fragment;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.TagModel;

import java.util.List;

import rx.functions.Action1;

class SimpleInputTagsBinder implements Action1<List<TagModel>> {

    final EventTodoGiftRecordFragment fragment;

    SimpleInputTagsBinder(EventTodoGiftRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(List<TagModel> tags) {
        fragment.tagAdapter.setSingleSelectionMode(true);
        // simpleInputTag is replaced from the event's meeting content only when that content
        // exists; otherwise its current value drives the preselection.
        if (fragment.eventModel.getMeetingContent() != null) {
            fragment.simpleInputTag = fragment.eventModel.getMeetingContent().getSimpleInputSelect();
        }
        fragment.tagAdapter.bindTagsWithString(tags, fragment.simpleInputTag);
        fragment.tagAdapter.setLongClickDelete(true);

        fragment.tagAdapter.setTagGroupTitle(fragment.getString(R.string.simple_input));
        fragment.simpleInputTagGroup.setHideCustom(false);
        fragment.simpleInputTagGroup.setLineLimit(3);
    }
}
