/*
 * Checks a new tag typed into one category's group before it is submitted. checkCustomTag rejects
 * empty or existing names with a toast; only an accepted name is saved, and the boolean goes back
 * to the tag view.
 */
package com.nd.rmpersonal.ui.common.activity;

import com.nd.rmpersonal.ui.common.widget.TagView;

class SubmitCheckCallback implements TagView.SubmitChecker {
    final BaseMultiOptionsActivity activity;
    final String category;

    SubmitCheckCallback(BaseMultiOptionsActivity activity, String category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public boolean beforSubmitCheck(CharSequence content) {
        boolean result = activity.checkCustomTag(content.toString(), category);
        if(result) {
            activity.saveCustomTag(content.toString(), category);
        }
        return result;
    }
}
