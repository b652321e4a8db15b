/*
 * Handles the confirm button of the delete dialog. It either passes the page's URL to the pager's
 * delete callback, or fades the page out and lets DeleteAnimationListener remove it.
 */
package com.nd.android.sdp.im.common.lib.pictureviewer;

import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PhotoViewPager.PhotoPageHolder holder;

    DeleteConfirmListener(PhotoViewPager.PhotoPageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A registered callback takes over completely: this page is neither animated nor removed
        // here, so whether the picture leaves the viewer is up to that callback.
        if (holder.outer.deleteListener != null) {
            holder.outer.deleteListener.onDelete(holder.url);
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(holder.outer.getContext(), android.R.anim.fade_out);
        animation.setAnimationListener(new DeleteAnimationListener(this));
        holder.itemView.startAnimation(animation);
    }
}
