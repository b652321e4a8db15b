/*
 * Title-bar callback for the big-image screen that turns the back event into the activity's back
 * handling.
 */
package com.nd.rmpersonal.ui.common.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

class BigImageBackListener implements CommonTitleBar.ButtonClickCallback {

        final BigImageActivity activity;
        BigImageBackListener(BigImageActivity activity){
            this.activity = activity;
        }

        @Override
        public void onButtonClick(int which) {
            switch (which) {
                case CommonTitleBar.EVENT_BACK_PRESSED:
                    activity.onBackPressed();
                    break;
                // Any other event code, the edit event included, does nothing here.
                default:
                    break;
            }
        }
    }
