/*
 * Runs as a post on the fragment's view after a load, installing the loaded album list when
 * present, refreshing the recent, album and album-photo adapters, then pruning missing previews
 * and updating the confirm button.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import java.util.ArrayList;

class MediaRefreshRunnable implements Runnable {
	final MediaLoadRunnable loader;
	final ArrayList mediaFiles;

	MediaRefreshRunnable(MediaLoadRunnable loader, ArrayList mediaFiles) {
		this.loader = loader;
		this.mediaFiles = mediaFiles;
	}

	@Override
	public void run() {
		if(null != mediaFiles){
			loader.fragment.albumList = mediaFiles;
		}

		loader.fragment.recentAdapter.notifyDataSetChanged();

		loader.fragment.albumAdapter.notifyDataSetChanged();

		loader.fragment.albumPhotoAdapter.notifyDataSetChanged();
		loader.fragment.removeMissingPreviews();

		loader.fragment.refreshConfirmButton();
	}
}
