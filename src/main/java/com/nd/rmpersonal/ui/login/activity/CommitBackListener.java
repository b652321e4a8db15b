/*
 * Title-bar callback for UpdatePhoneCommitActivity that turns a press of the button at index 0
 * into the activity's back action.
 */
package com.nd.rmpersonal.ui.login.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

class CommitBackListener implements CommonTitleBar.ButtonClickCallback {
    final UpdatePhoneCommitActivity activity;
    CommitBackListener(UpdatePhoneCommitActivity updatePhoneCommitActivity){ activity=updatePhoneCommitActivity;}

    @Override
    public void onButtonClick(int index
    ) {
        switch (index)
        {
            // Index 0 is the only button handled, and any other index falls through to default and
            // does nothing.
            case 0:
                activity.onBackPressed();
                break;
            default:
                break;
        }
    }
}
