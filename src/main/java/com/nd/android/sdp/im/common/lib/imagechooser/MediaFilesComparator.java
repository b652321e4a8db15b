/*
 * Orders albums by their directory entries' lastModifiedCmp; MediaRegistry uses it to set the
 * order of its priority queue.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import java.util.Comparator;

class MediaFilesComparator implements Comparator<SortedMediaFiles> {
	final MediaRegistry registry;

	MediaFilesComparator(MediaRegistry registry) {
		this.registry = registry;
	}

	@Override
	public int compare(SortedMediaFiles lhs, SortedMediaFiles rhs) {
		return lhs.mDirInfo.lastModifiedCmp(rhs.mDirInfo);
	}
}
