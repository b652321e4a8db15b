/*
 * Carries an activity result into a Runnable. The Runnable turns the result into copied image file
 * names through ImageUtils.dealWithOnActivityResult and passes that list to the callback.
 */
package com.nd.rmpersonal.utils;

import android.content.Intent;

import com.nd.rmpersonal.ui.common.widget.imagegrid.PhotoGridAdapter;

import java.util.List;

final class ImageSelectRunnable implements Runnable {

    final int requestCode;
    final int resultCode;
    final Intent data;
    final PhotoGridAdapter.ImageSelectCallback callback;

    ImageSelectRunnable(int requestCode, int resultCode, Intent data, PhotoGridAdapter.ImageSelectCallback callback) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<String> ret = ImageUtils.dealWithOnActivityResult(requestCode, resultCode, data);
        // The callback can receive null, for example when there is no SD card or the result has no
        // data.
        callback.selectImgFinish(ret);
    }
}
