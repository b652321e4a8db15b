/*
 * Wraps another image-loading listener so that images found to be GIFs in the loader's disk cache
 * are shown animated. Each callback is forwarded to the delegate when one is set. On completion,
 * the cached file is looked up, and if it is a GIF, a GifDrawable built from it replaces what is
 * in imageView before the delegate is told.
 */
package com.nd.android.sdp.im.common.lib;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

final class GifAwareImageLoadingListener implements ImageLoadingListener{
    final ImageLoadingListener delegate;
    final ImageView imageView;

    GifAwareImageLoadingListener(ImageLoadingListener delegate, ImageView imageView) {
        this.delegate = delegate;
        this.imageView = imageView;
    }
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if(delegate != null) delegate.onLoadingStarted(imageUri, view);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if(delegate != null) delegate.onLoadingFailed(imageUri, view, failReason);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The cached file is looked up by URI, so this only finds a file if the singleton
        // ImageLoader's disk cache kept the download; otherwise the static bitmap stays.
        File f = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
        if(f != null && FileUtils.isGifFile(f.getAbsolutePath())){
            try {
                GifDrawable gifDrawable = new GifDrawableBuilder().from(f).build();
                imageView.setImageDrawable(gifDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e){
                // A GIF too large to decode ends in a short toast instead of a crash, leaving the
                // bitmap that is already shown.
                Toast.makeText(imageView.getContext(), R.string.imcommon_out_of_memory_error,Toast.LENGTH_SHORT).show();
            }

        }

        // The delegate is called even when the GIF path failed, so callers always get the
        // completion callback.
        if(delegate != null) delegate.onLoadingComplete(imageUri, view, loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if(delegate != null) delegate.onLoadingCancelled(imageUri, view);
    }

}
