/*
 * Title-bar callback for the big-image screen that maps the back event to the activity's back
 * handling and the edit event to deleting the image currently shown. Other codes are ignored.
 */
package com.nd.rmpersonal.ui.common.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

class BigImageTitleListener implements CommonTitleBar.ButtonClickCallback {

        final BigImageActivity activity;
        BigImageTitleListener(BigImageActivity activity){
            this.activity = activity;
        }

        @Override
        public void onButtonClick(int which) {
            switch (which) {
                case CommonTitleBar.EVENT_BACK_PRESSED:
                    activity.onBackPressed();
                    break;
                // The edit button acts as delete on this screen.
                case CommonTitleBar.EVENT_EDIT_PRESSED:
                    activity.deleteCurrentImage();
                    break;
                default:
                    break;
            }
        }
    }
