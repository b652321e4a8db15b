/*
 * Sets the activity window's alpha back to 1 when the gender popup closes, undoing the dimming
 * applied when it opened.
 */
package com.nd.rmpersonal.ui.userinfo.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final UserInfoActivity activity;

    PopupDismissListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }
}
