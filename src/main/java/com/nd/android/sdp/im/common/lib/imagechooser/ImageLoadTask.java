/*
 * Background task that queries the device's external image store, groups each image under its
 * parent directory in the fragment's album map, and republishes those albums to the shared
 * MediaRegistry. The work returns 0 on success or 1 on any exception; LoadingTask then calls
 * onSuccess, which notifies registry observers, or showError, which restarts the fragment's image
 * search.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.Map;

class ImageLoadTask extends LoadingTask {
	final LocalAlbumMultiSelectFragment fragment;

	ImageLoadTask(LocalAlbumMultiSelectFragment fragment,
			final Context context, int resId) {
		super(context, resId);
		this.fragment = fragment;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return queryImages((Void[]) params);
	}

	/**
	 * Keeps the path up to and including the last slash, e.g. "/sdcard/DCIM/a.jpg" gives
	 * "/sdcard/DCIM/"; a name with no slash gives an empty string.
	 */
	public String getImageDirName(String imageName) {
		return imageName.substring(0, imageName.lastIndexOf('/') + 1);
	}

	@Override
	protected void onSuccess() {
		MediaRegistry.getInstance().notifyObservers();
	}

	@Override
	protected void showError(int errorMsg) {
		fragment.startImageSearch();
	}

	protected Integer queryImages(Void... params) {
		Cursor c = null;
		try {
			// Cleared first so albums from an earlier run don't mix with this query's results.
			fragment.albumsByPath.clear();

			String[] projection = { MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.DATE_TAKEN, };

			c = fragment
					.getActivity()
					.getContentResolver()
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							projection, fragment.buildSearchSelection(), null,
							null);

			if (c != null) {
				while (c.moveToNext()) {
					long image_native_id = c
							.getLong(c.getColumnIndex(MediaStore.Images.Media._ID));
					String image_name = c.getString(c
							.getColumnIndex(MediaStore.Images.Media.DATA));
					long image_date_taken = c.getLong(c
							.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));

					String dir_name = getImageDirName(image_name);

					if (!fragment.albumsByPath.containsKey(dir_name)) {
						File dirFile = new File(dir_name);
						if (dirFile.isDirectory()) {
							// Paths with a dot-prefixed segment, such as "/sdcard/.thumbs/", are
							// skipped; because skipped directories never enter the map, each of
							// their images repeats this check.
							if (-1 == dir_name.indexOf("/.")) {
								FileInfo dirInfo = new FileInfo();
								dirInfo.mFilePathOrName = dirFile
										.getAbsolutePath();
								SortedMediaFiles mediaFiles = new SortedMediaFiles();
								mediaFiles.mDirInfo = dirInfo;
								fragment.albumsByPath.put(dir_name, mediaFiles);
							} else {
								continue;
							}
						} else {
							continue;
						}
					}

					SortedMediaFiles addedFile = fragment.albumsByPath
							.get(dir_name);
					if (addedFile != null) {
						FileInfo fileInfo = new FileInfo();
						fileInfo.mFilePathOrName = image_name;
						fileInfo.mLastModified = image_date_taken;
						fileInfo.mID = image_native_id;
						// The album's own time tracks the newest date taken among its images.
						addedFile.mDirInfo.mLastModified = Math.max(
								image_date_taken, addedFile.mDirInfo.mLastModified);
						addedFile.addFile(fileInfo);
					}
				}
			}

			// The registry is emptied and refilled only after the whole cursor is read, so an
			// exception mid-query leaves the previous registry contents.
			MediaRegistry.getInstance().clearLocalMedia();
			for (Map.Entry<String, SortedMediaFiles> entry : fragment.albumsByPath
					.entrySet()) {
				MediaRegistry.getInstance().addMediaFile(entry.getValue());
			}
			return 0;
		} catch (Exception e) {
			return 1;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
