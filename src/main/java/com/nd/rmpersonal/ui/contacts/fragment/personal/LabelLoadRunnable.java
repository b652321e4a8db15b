/*
 * Loads three tag lists from the fragment's tag service and posts each to the fragment's message
 * handler with what codes 1, 2 and 3, so they are handled on that handler's thread.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.utils.TagUtil;

import java.util.List;

/**
 * 标签加载Runnable
 *
 */
class LabelLoadRunnable implements Runnable {
    private final BaiscInfoFragment fragment;

    LabelLoadRunnable(BaiscInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<TagModel> finalLabels = fragment.tagService.getDefaultLabels("\u5b66\u5386");
        // Only the first list is sorted by sequence; the other two are sent as returned.
        TagUtil.sortTagModelsBySequence(finalLabels, false);
        fragment.messageHandler.obtainMessage(1, finalLabels).sendToTarget();

        List<TagModel> politicsLabels = fragment.tagService.getDefaultLabels("\u515a\u6d3e");
        fragment.messageHandler.obtainMessage(2, politicsLabels).sendToTarget();

        // The third list comes from getAllLabels, not getDefaultLabels.
        List<TagModel> religionLabels = fragment.tagService.getAllLabels("\u5b97\u6559\u4fe1\u4ef0");
        fragment.messageHandler.obtainMessage(3, religionLabels).sendToTarget();
    }
}
