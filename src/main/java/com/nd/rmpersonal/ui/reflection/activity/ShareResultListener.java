/*
 * Reports the outcome of each Umeng share started from MyReflectionActivity as a short toast for
 * success, failure or cancel, whatever the platform.
 */
package com.nd.rmpersonal.ui.reflection.activity;

import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {
	final MyReflectionActivity activity;

	ShareResultListener(MyReflectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		Toast.makeText(activity, " 分享成功啦", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		Toast.makeText(activity, " 分享失败啦", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		Toast.makeText(activity, " 分享取消了", Toast.LENGTH_SHORT).show();
	}
}
