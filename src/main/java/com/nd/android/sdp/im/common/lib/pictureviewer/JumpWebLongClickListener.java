/*
 * Long-press handler that opens the pager's current image URL in whatever activity handles a view
 * intent, such as a browser.
 */
package com.nd.android.sdp.im.common.lib.pictureviewer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * 长按图片跳转到web
 */
final class JumpWebLongClickListener implements View.OnLongClickListener {
    final PhotoViewPager pager;

    JumpWebLongClickListener(PhotoViewPager pager) {
        this.pager = pager;
    }

    @Override
    public boolean onLongClick(View v) {
        // If no activity can handle the intent, the exception is swallowed and the long press
        // simply does nothing.
        try {
            // Only URLs the image loader classifies as plain http qualify; https, file and other
            // URIs map to other schemes and are left alone.
            if (ImageDownloader.Scheme.ofUri(pager.getCurrentUrl()) == ImageDownloader.Scheme.HTTP) {
                Intent browseIntent = new Intent(Intent.ACTION_VIEW);
                browseIntent.setData(Uri.parse(pager.getCurrentUrl()));
                v.getContext().startActivity(browseIntent);
            }
        } catch (ActivityNotFoundException e) {
        }
        // The long press is always reported as consumed, even when nothing was opened.
        return true;
    }
}
