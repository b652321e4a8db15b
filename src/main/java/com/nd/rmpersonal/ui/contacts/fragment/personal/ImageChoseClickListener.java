/*
 * Click handler that launches the image chooser through ImageUtils from the activity given at
 * construction, passing 1 as the second argument.
 */
package com.nd.rmpersonal.ui.contacts.fragment.personal;

import android.app.Activity;
import android.view.View;

import com.nd.rmpersonal.utils.ImageUtils;

/**
 * 打开图片选择界面
 *
 */
class ImageChoseClickListener implements View.OnClickListener {
    private final BaiscInfoFragment fragment;
    private final Activity activity;

    ImageChoseClickListener(BaiscInfoFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageUtils.startImageChoseActivity(activity, 1);
    }
}
