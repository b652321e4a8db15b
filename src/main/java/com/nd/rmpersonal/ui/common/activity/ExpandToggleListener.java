/*
 * Switches the options screen between two layouts when a header is expanded or collapsed.
 * Expanding hides the pager and next button, shows the scroll view and container, and puts the tag
 * group into drag mode. Collapsing restores the pager and button and hides the scroll area.
 */
package com.nd.rmpersonal.ui.common.activity;

import android.view.View;

import com.nd.rmpersonal.ui.common.widget.OptionViewHeader;

class ExpandToggleListener implements OptionViewHeader.ExpandListener{

        final BaseMultiOptionsActivity activity;
        ExpandToggleListener(BaseMultiOptionsActivity activity){
            this.activity = activity;
        }

        @Override
        public void onExpand(View v) {
            activity.viewPager.setVisibility(View.GONE);
            activity.nextButton.setVisibility(View.GONE);
            activity.scrollView.setVisibility(View.VISIBLE);
            activity.container.setVisibility(View.VISIBLE);
            activity.tagGroup.startDragMode();
        }

        @Override
        public void onReverseExpand(View v) {
            activity.viewPager.setVisibility(View.VISIBLE);
            activity.nextButton.setVisibility(View.VISIBLE);
            activity.scrollView.setVisibility(View.GONE);
            activity.container.setVisibility(View.GONE);
        }
    }
