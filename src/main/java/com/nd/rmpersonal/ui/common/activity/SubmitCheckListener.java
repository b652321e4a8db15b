/*
 * Checks a custom tag before a tag view submits it. When the check passes, it also creates a tag
 * group for the tag and saves it.
 */
package com.nd.rmpersonal.ui.common.activity;

import com.nd.rmpersonal.ui.common.widget.TagView;

class SubmitCheckListener implements TagView.SubmitChecker {

        final BaseMultiOptionsActivity activity;
        SubmitCheckListener(BaseMultiOptionsActivity activity){
            this.activity = activity;
        }

        @Override
        public boolean beforSubmitCheck(CharSequence tag) {
            boolean bResult = activity.checkCustomTag(tag.toString(), null);
            // A failed check returns false, with no group created and nothing saved.
            if(bResult){
                activity.createTagGroup(tag.toString());
                activity.saveCustomTag("", tag.toString());
            }
            return bResult;
        }
    }
