/*
 * Reads the registry's albums in priority order, fills the fragment's recent files and, when the
 * album photo layout is visible, its album photos, then posts a refresh to the fragment's view.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.view.View;

import java.util.ArrayList;

class MediaLoadRunnable implements Runnable {
	final LocalAlbumMultiSelectFragment fragment;

	MediaLoadRunnable(LocalAlbumMultiSelectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		ArrayList<SortedMediaFiles> albumList = MediaRegistry.getInstance()
				.getMediaFiles();

		fragment.fillRecentFiles(albumList);

		if(fragment.albumPhotosLayout.getVisibility()==View.VISIBLE){
			fragment.fillAlbumPhotos(albumList);
		}
		// 更新UI必须在在主线程中进行
		View view = fragment.getView();
		// A null view means the fragment has no view at this point, so no refresh is posted.
		if (view != null) {
			view.post(new MediaRefreshRunnable(this, albumList));
		}
	}

}
