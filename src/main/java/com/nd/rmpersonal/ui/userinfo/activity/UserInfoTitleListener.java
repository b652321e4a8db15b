/*
 * Button 0 of the title bar collects the inputs, saving them when edited, posts the model as
 * user_info_updata and closes the screen, matching the back key path.
 */
package com.nd.rmpersonal.ui.userinfo.activity;

import com.nd.android.commons.bus.EventBus2;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

class UserInfoTitleListener implements CommonTitleBar.ButtonClickCallback {
    final UserInfoActivity activity;

    UserInfoTitleListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int position) {
        if (position == 0) {
            activity.collectInputs();
            EventBus2.postEvent("user_info_updata", activity.personalInfo);
            activity.finish();
        }
    }
}
