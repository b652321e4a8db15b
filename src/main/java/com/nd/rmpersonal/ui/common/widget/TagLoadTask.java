/*
 * Reads a category's default labels and then its custom labels from the tag DAO, joins them in
 * that order and posts the combined list to the popup's handler for display.
 */
package com.nd.rmpersonal.ui.common.widget;

import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.model.TagModel;

import java.util.ArrayList;
import java.util.List;

class TagLoadTask implements Runnable {
    final TagSelectPopup outer;
    final String category;

    TagLoadTask(TagSelectPopup popup, String category) {
        outer = popup;
        this.category = category;
    }

    @Override
    public void run() {
        TagDao tagService = outer.getTagDao();
        List<TagModel> tagDefaultModels = tagService.getDefaultLabels(category);
        List<TagModel> tagCustomModels = tagService.getCustomLabels(category);
        final List models = new ArrayList();
        models.addAll(tagDefaultModels);
        models.addAll(tagCustomModels);
        // Posting through the handler keeps the adapter, which drives the ListView, from being
        // changed on whatever thread runs this task.
        outer.handler.post(new TagLoadResultTask(this, models));
    }
}
