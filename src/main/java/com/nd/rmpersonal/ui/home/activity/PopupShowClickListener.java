/*
 * Click handler that builds the home menu popup on first use, keeps it in activity.importDialog
 * for reuse, and shows it centred over the view pager with no offset.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.view.Gravity;
import android.view.View;

import com.nd.rmpersonal.ui.home.widget.HomeMenuPopup;

/**
 * 显示菜单窗口
 */
class PopupShowClickListener implements View.OnClickListener {

    final HomeActivity activity;

    PopupShowClickListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.importDialog == null) {
            activity.importDialog = new HomeMenuPopup(activity);
        }

        activity.importDialog.showAtLocation(activity.viewPager, Gravity.CENTER, 0, 0);
    }
}
