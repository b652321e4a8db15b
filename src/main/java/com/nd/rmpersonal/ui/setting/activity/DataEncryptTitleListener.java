/*
 * Title-bar callback for the data-encryption settings screen: index 0 acts like the back key,
 * index 1 logs the user out, and other indexes do nothing.
 */
package com.nd.rmpersonal.ui.setting.activity;

import com.nd.android.commons.bus.EventBus;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.smartcan.appfactory.AppFactory;

class DataEncryptTitleListener implements CommonTitleBar.ButtonClickCallback {
    final DataEncryptSettingActivity activity;

    DataEncryptTitleListener(DataEncryptSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(int index) {
        switch (index) {
            case 0:
                activity.onBackPressed();
                break;
            case 1:
                // The cancel-task event is posted on the bus before the logout page opens through
                // the AppFactory cmp route.
                EventBus.postEvent("EVENT_CANCLE_TASK");
                String url = "cmp://com.nd.sdp.uc_component/logout";
                AppFactory.instance().goPage(activity, url);
                break;
            default:
                break;
        }
    }
}
