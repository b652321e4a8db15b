/*
 * Compares two file entries only through lhs.lastModifiedCmp(rhs); the stored SortedMediaFiles is
 * not consulted.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import java.util.Comparator;

class FileListComparator implements Comparator<FileInfo> {
	final SortedMediaFiles files;
	
	FileListComparator(SortedMediaFiles files){
		this.files = files;
	}

	@Override
	public int compare(FileInfo lhs, FileInfo rhs) {
		return lhs.lastModifiedCmp(rhs);
	}

}
