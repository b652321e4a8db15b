/*
 * Click handler that makes one option group exclusive. On click it clears the checked state of
 * every tag group in the activity except the one whose header title matches the stored title.
 */
package com.nd.rmpersonal.ui.common.activity;

import android.view.View;

import com.nd.rmpersonal.dao.model.OptionViewHeaderModel;

class ClearOtherOptionsListener implements View.OnClickListener {

        final BaseMultiOptionsActivity activity;
        final String selectedTitle;

        ClearOtherOptionsListener(BaseMultiOptionsActivity activity, String title){
            this.activity = activity;
            this.selectedTitle = title;
        }

        @Override
        public void onClick(View v) {
            for(OptionViewHeaderModel model : activity.headerModels){
                if(!model.getTitle().equals(selectedTitle)){
                    // The header title is the key into tagGroups, and the group for the stored
                    // title keeps its checks.
                    activity.tagGroups.get(model.getTitle()).clearCheckedStatus();
                }
            }
        }
    }
