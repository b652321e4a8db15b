/*
 * Parcelable record for one file or folder: its path or name, its last-modified time used for
 * sorting, and an ID. The parcel constructor reads the fields in the same order writeToParcel
 * writes them.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.os.Parcel;
import android.os.Parcelable;

class FileInfo implements Parcelable {

	/**
	 * mID holds this value until something assigns a real ID.
	 */
	private static final long DEFAULT_ID = -2424;

	/**
	 * 用于文件排序时比较
	 */
	public long mLastModified;
	/**
	 * 文件路径或文件夹名称
	 */
	public String mFilePathOrName;

	/**
	 * ID
	 */
	public long mID;

	public FileInfo() {
		mID = DEFAULT_ID;
		mFilePathOrName = "";
	}

	public long getDefaultID() {
		return DEFAULT_ID;
	}

	/**
	 * 比较最近修改时间
	 * @param o
	 * @return 0，修改时间相同；-1，当前文件的修改时间更加迟; 1，参数的修改时间更迟
     */
	public int lastModifiedCmp(FileInfo o) {
		// Newer sorts first: this=200, o=100 gives -1, so this comes before o in an ascending
		// order.
		return this.mLastModified == o.mLastModified ? 0
				: this.mLastModified > o.mLastModified ? -1 : 1;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mLastModified);
		dest.writeString(mFilePathOrName);
		dest.writeLong(mID);
	}

	public static final Parcelable.Creator<FileInfo> CREATOR = new FileInfoCreator();

	/**
	 * Must read long, string, long in the same order as writeToParcel, or the fields shift.
	 */
	FileInfo(Parcel in) {
		mLastModified = in.readLong();
		mFilePathOrName = in.readString();
		mID = in.readLong();
	}

}
