/*
 * File filter used as a directory walker: for each entry it records subdirectories by name and
 * modification time in one collection and image files by full path in another, while rejecting
 * every entry. Image detection lowercases the name in the English locale and asks the search
 * service.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

class MediaFileFilter implements FileFilter {
	final ImageSearchService searchService;
	final SortedMediaFiles dirFiles;
	final SortedMediaFiles imageFiles;

	MediaFileFilter(ImageSearchService searchService,
			SortedMediaFiles dirFiles, SortedMediaFiles imageFiles) {
		this.searchService = searchService;
		this.dirFiles = dirFiles;
		this.imageFiles = imageFiles;
	}

	@Override
	public boolean accept(File file) {

		if (file.isDirectory()) {
			final String dirName = file.getName();
			final FileInfo fileInfo = new FileInfo();
			fileInfo.mFilePathOrName = dirName;
			fileInfo.mLastModified = file.lastModified();
			dirFiles.addFile(fileInfo);
		} else {
			final String name = file.getName();
			final String lowerName = file.getName().toLowerCase(
					Locale.ENGLISH);
			if (searchService.isImageFile(lowerName)) {
				final FileInfo fileInfo = new FileInfo();
				// The full path is built from the image collection's directory path, so mDirInfo
				// must be set before listing starts.
				fileInfo.mFilePathOrName = imageFiles.mDirInfo.mFilePathOrName
						+ "/" + name;
				fileInfo.mLastModified = file.lastModified();
				imageFiles.mDirInfo.mLastModified = Math.max(
						fileInfo.mLastModified,
						imageFiles.mDirInfo.mLastModified);
				imageFiles.addFile(fileInfo);
			}
		}
		

		return false;
	}

}
