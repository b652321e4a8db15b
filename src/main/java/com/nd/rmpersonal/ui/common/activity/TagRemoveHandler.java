/*
 * Hands each tag removed from a tag group to the activity, which removes the matching category.
 */
package com.nd.rmpersonal.ui.common.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTagGroup;

class TagRemoveHandler implements CommonTagGroup.OnTagRemoveListener {

        final BaseMultiOptionsActivity activity;
        TagRemoveHandler(BaseMultiOptionsActivity activity){
            this.activity = activity;
        }

        @Override
        public void onTagRemove(CharSequence tag) {
           activity.removeCategory(tag);
        }
    }
