package com.nd.rmpersonal.ui.common.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

class BigImageTitleListener implements CommonTitleBar.ButtonClickCallback {

        final BigImageActivity activity;
        BigImageTitleListener(BigImageActivity activity){
            this.activity = activity;
        }

        @Override
        public void onButtonClick(int which) {
            // Index 0 goes back and index 1 deletes the current image. Other indices are ignored.
            switch (which) {
                case 0:
                    activity.onBackPressed();
                    break;
                case 1:
                    activity.deleteCurrentImage();
                    break;
                default:
                    break;
            }
        }
    }
