/*
 * Title-bar callback for UpdatePhoneActivity. The button at index 0 triggers the activity's back
 * action, and the switch has no other case, so every other index is ignored.
 */
package com.nd.rmpersonal.ui.login.activity;

import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

class UpdatePhoneBackListener implements CommonTitleBar.ButtonClickCallback {
    final UpdatePhoneActivity activity;
    UpdatePhoneBackListener(UpdatePhoneActivity updatePhoneActivity){ activity=updatePhoneActivity;}

    @Override
    public void onButtonClick(int index)
    {
        switch (index)
        {
            case 0:
                activity.onBackPressed();
                break;
        }
    }
}
