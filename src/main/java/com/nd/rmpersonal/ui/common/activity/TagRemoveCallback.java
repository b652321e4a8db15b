/*
 * Bound to one category, it deletes a removed tag from the store and from customTags through
 * removeCustomTag, matching on both name and category.
 */
package com.nd.rmpersonal.ui.common.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTagGroup;

class TagRemoveCallback implements CommonTagGroup.OnTagRemoveListener {
    final BaseMultiOptionsActivity activity;
    final String category;

    TagRemoveCallback(BaseMultiOptionsActivity activity, String category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public void onTagRemove(CharSequence tag) {
        activity.removeCustomTag(tag, category);
    }
}
