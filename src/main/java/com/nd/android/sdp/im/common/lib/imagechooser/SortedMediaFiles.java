/*
 * Holds one folder's FileInfo plus its files in a priority queue, so they can be read back in
 * comparator order. getFilesList and removeFile both empty the queue with poll and refill it,
 * keeping the set while giving an ordered view. The object is Parcelable: it writes the folder, a
 * count, then each file, and the parcel constructor reads them back in that order.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

class SortedMediaFiles implements Parcelable {

	public FileInfo mDirInfo;
	private PriorityQueue<FileInfo> mFiles;
	
	public SortedMediaFiles() {
		// An initial capacity of 11 is only a starting size; the queue grows as files are added.
		mFiles = new PriorityQueue<FileInfo>(11, new DirFilesComparator(this));
	}
	
	public void addFile(FileInfo fileInfo) {
		mFiles.add(fileInfo);
	}
	
	public boolean isFilesEmpty() {
		return mFiles.isEmpty();
	}
	
	/**
	 * Polling yields the files in comparator order, then re-adding them restores the queue; the
	 * returned list is a sorted copy.
	 */
	public ArrayList<FileInfo> getFilesList() {
		ArrayList<FileInfo> _filesList = new ArrayList<FileInfo>();
		FileInfo fileInfo = mFiles.poll();
		while (fileInfo != null) {
			_filesList.add(fileInfo);
			fileInfo = mFiles.poll();
		}
		for (FileInfo f : _filesList) {
			mFiles.add(f);
		}
		return _filesList;
	}
	
	/*
	 * DCIM文件夹
	 */
	public boolean isInCameraPath() {
		if (mDirInfo == null) {
			return false;
		}
		String cameraPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/DCIM";
		// The match ignores case, unlike isTheCameraPath, which compares exactly.
		return mDirInfo.mFilePathOrName.equalsIgnoreCase(cameraPath);
	}
	
	/*
	 * DCIM/Camera文件夹
	 */
	public boolean isTheCameraPath() {
		if (mDirInfo == null) {
			return false;
		}
		String cameraPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/DCIM/Camera";
		return mDirInfo.mFilePathOrName.equals(cameraPath);
	}
	
	/**
	 * Every entry whose path equals path, ignoring case, is dropped, duplicates included; the
	 * others are put back.
	 */
	public void removeFile(String path) {
		if (mFiles.isEmpty()) {
			return;
		}
		List<FileInfo> _filesList = new ArrayList<FileInfo>();
		FileInfo fileInfo = mFiles.poll();
		while (fileInfo != null) {
			if (!fileInfo.mFilePathOrName.equalsIgnoreCase(path)) {
				_filesList.add(fileInfo);
			}
			fileInfo = mFiles.poll();
		}
		for (FileInfo f : _filesList) {
			mFiles.add(f);
		}
	}
	
	/**
	 * Same rule as ImageSearchService.getDirName: "/a/b/" gives "b", and a null mDirInfo gives "".
	 */
	public String getDirName() {
		if (mDirInfo == null) {
			return "";
		}
		String modifiedPath = new String(mDirInfo.mFilePathOrName);
		final boolean lastCharIsSlash = modifiedPath.endsWith("/");
		if (lastCharIsSlash) {
			// remove the last character
			modifiedPath = modifiedPath.substring(0, modifiedPath.length() - 1);
		}
		final int lastSlash = modifiedPath.lastIndexOf('/');
		return modifiedPath.substring(lastSlash + 1, modifiedPath.length());
	}
	
	public int getFilesCount() {
		return mFiles == null ? 0 : mFiles.size();
	}

	/**
	 * 每个文件夹的第一个文件
	 * @return			该文件夹下的第一个文件
     */
	public FileInfo getFirstFile() {
        if (mFiles == null) {
			return null;
        } else {
			FileInfo f = mFiles.peek();
			return f == null ? null : f;
		}
    }

	SortedMediaFiles(Parcel in) {
		mDirInfo = in.readParcelable(FileInfo.class.getClassLoader());
		// A queue restored from a parcel is ordered by FileListComparator, not the
		// DirFilesComparator used by the default constructor.
		mFiles = new PriorityQueue<FileInfo>(11, new FileListComparator(this));
		
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			FileInfo f = in.readParcelable(FileInfo.class.getClassLoader());
			mFiles.add(f);
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeParcelable(mDirInfo, flags);
		// Writes the files in sorted order after the count; the reading constructor relies on that
		// count to know how many to read.
		List<FileInfo> files = getFilesList();
		if (files != null) {
			out.writeInt(files.size());
			for (FileInfo f : files) {
				out.writeParcelable(f, flags);
			}
		} else {
			out.writeInt(0);
		}
	}

	public static final Parcelable.Creator<SortedMediaFiles> CREATOR = new SortedMediaFilesCreator();
}
