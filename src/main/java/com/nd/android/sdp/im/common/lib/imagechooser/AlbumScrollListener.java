/*
 * Holds the owning album fragment for a list scroll listener whose two callbacks take no action,
 * so scrolling behaves as if no listener were set.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.widget.AbsListView;

class AlbumScrollListener implements AbsListView.OnScrollListener {

	final LocalAlbumMultiSelectFragment fragment;

	AlbumScrollListener(LocalAlbumMultiSelectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
