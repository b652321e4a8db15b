/*
 * On click, asks the hosting MyReflectionActivity to show its popup with the medal name and image
 * resource captured by the dialog, then dismisses the dialog. The dialog must have been built with
 * that activity as its context, or the cast throws ClassCastException.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.view.View;

import com.nd.rmpersonal.ui.reflection.activity.MyReflectionActivity;

class ReflectionShareClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        ((MyReflectionActivity)dialog.context).showPopupWindow(dialog.medalName, dialog.resourceId);
        dialog.dismiss();
    }

    ReflectionShareClickListener(ReflectionShareDialog dialog){
        this.dialog=dialog;
    }
    final ReflectionShareDialog dialog;
}
