/*
 * Removes a picture once its fade-out animation ends, so the page fades on screen before its URL
 * leaves the list and the pager rebuilds its pages.
 */
package com.nd.android.sdp.im.common.lib.pictureviewer;

import android.view.animation.Animation;

class DeleteAnimationListener implements Animation.AnimationListener {
    final DeleteConfirmListener confirmListener;

    DeleteAnimationListener(DeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        confirmListener.holder.outer.removePictureFromView(confirmListener.holder.url);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
