/*
 * Background service that rebuilds the shared MediaRegistry by walking storage folders. Each
 * request clears the registry, collects the storage volume paths by reflection (or falls back to
 * primary external storage), and scans each root up to three folder levels deep. Per folder, a
 * MediaFileFilter splits the listing into media files, which are registered, and child entries,
 * which are recursed into with DCIM paths first. Observers are notified only after a scan that
 * raised no reflection error.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片搜索的的服务
 */
public class ImageSearchService extends IntentService {

	final String[] imageExtensions = { ".png", ".jpg", ".gif", ".bmp",
			".jpeg", };

	public ImageSearchService() {
		super("FileSearch");
	}

	/**
	 * Plain suffix match, case-sensitive: "a.jpg" matches, "a.JPG" does not.
	 */
	final boolean isImageFile(String f) {
		boolean result = false;
		for (String ext : imageExtensions) {
			if (f.endsWith(ext)) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Clearing first makes each run replace the earlier results instead of adding duplicates.
		MediaRegistry.getInstance().clearLocalMedia();
		StorageManager mStorageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
		try {
			int apiVersion = Integer.parseInt(Build.VERSION.SDK);
			if (apiVersion >= 11) {
				// 通过反射获取所有存储卷路径
				String[] paths = (String[]) mStorageManager.getClass()
						.getMethod("getVolumePaths").invoke(mStorageManager);
				if (paths != null) {
					// 反向扫描各存储路径
					for (int i = paths.length - 1; i >= 0; i--) {
						scanPath(paths[i]);
					}
				} else {
					// With no volume list, only primary external storage is scanned.
					scanPath(Environment.getExternalStorageDirectory()
							.getPath());
				}
			} else {
				scanPath(Environment.getExternalStorageDirectory().getPath());
			}
			MediaRegistry.getInstance().notifyObservers();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Returns the last path segment, e.g. "/sdcard/DCIM/" gives "DCIM"; a string with no slash
	 * comes back whole, and null gives "".
	 */
	public String getDirName(final String path) {
		if (path == null) {
			return "";
		}
		String modifiedPath = new String(path);
		final boolean lastCharIsSlash = path.endsWith("/");
		if (lastCharIsSlash) {
			// remove the last character
			modifiedPath = modifiedPath.substring(0, modifiedPath.length() - 1);
		}
		final int lastSlash = modifiedPath.lastIndexOf('/');
		return modifiedPath.substring(lastSlash + 1, modifiedPath.length());
	}


	private void scanPath(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		scanDirectories(new String[] { path }, 0);
	}

	private void scanDirectories(String[] paths, int depth) {
		// The root is scanned at depth 1; only calls with depth below 3 recurse, so root, children
		// and grandchildren are scanned, three levels in all.
		depth = depth + 1;
		for (String path : paths) {
			File dirFile = new File(path);
			if (!dirFile.isDirectory()) {
				continue;
			}

            // Folders whose own name starts with a dot are skipped along with everything under
            // them.
            if (getDirName(path).startsWith(".")) {
                continue;
            }

			FileInfo fileInfo = new FileInfo();
			fileInfo.mFilePathOrName = dirFile.getAbsolutePath();
			fileInfo.mLastModified = dirFile.lastModified();

			SortedMediaFiles currentDirFiles = new SortedMediaFiles();
			SortedMediaFiles currentDirFilesTemp = new SortedMediaFiles();
			currentDirFiles.mDirInfo = fileInfo;
			currentDirFilesTemp.mDirInfo = fileInfo;
			// The filter fills both holders; files in currentDirFiles are registered below, while
			// the entries left in currentDirFilesTemp are read as child names to recurse into.
			dirFile.listFiles(new MediaFileFilter(this, currentDirFilesTemp, currentDirFiles));
			if (!currentDirFiles.isFilesEmpty()) {
				MediaRegistry.getInstance().addMediaFile(currentDirFiles);
			}

			List<FileInfo> children = currentDirFilesTemp.getFilesList();
			if (children != null) {
                List<String> dcimFirstPaths = new ArrayList<String>();
                List<String> otherPaths = new ArrayList<String>();
				for (FileInfo child : children) {

				    // These are substring checks on the child name, so a name such as "showcase"
				    // is also skipped.
				    if (child.mFilePathOrName.startsWith(".")) {
				        continue;
				    } else if (child.mFilePathOrName.contains("face")) {  // 跳过名称包含 face 的项
				        continue;
                    } else if (child.mFilePathOrName.contains("cover")) {  // 跳过名称包含 cover 的项
                        continue;
                    } else if (child.mFilePathOrName.contains("show")) {  // 跳过名称包含 show 的项
                        continue;
					}

					String childPath = currentDirFilesTemp.mDirInfo.mFilePathOrName
							+ "/" + child.mFilePathOrName;
					// "DCIM" anywhere in the joined path puts the child in the first list, so DCIM
					// folders are scanned before their siblings.
					if (childPath.contains("DCIM")) {
						dcimFirstPaths.add(childPath);
					} else {
						otherPaths.add(currentDirFilesTemp.mDirInfo.mFilePathOrName
								+ "/" + child.mFilePathOrName);
					}
				}

				dcimFirstPaths.addAll(otherPaths);

				// Nothing left to recurse into, so the next sibling folder is handled.
				if (dcimFirstPaths.size() < 1) {
					continue;
				}
				if (depth < 3) {
					String[] childPathArray = new String[dcimFirstPaths.size()];
					scanDirectories(dcimFirstPaths.toArray(childPathArray), depth);
				}

				dcimFirstPaths.clear();
				otherPaths.clear();
			}
		}
	}

}
