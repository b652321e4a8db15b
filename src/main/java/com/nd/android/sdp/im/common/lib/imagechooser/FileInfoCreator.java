package com.nd.android.sdp.im.common.lib.imagechooser;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds FileInfo through its Parcel constructor, and newArray returns an array of nulls.
 */
final class FileInfoCreator implements Parcelable.Creator<FileInfo> {
    @Override
    public FileInfo createFromParcel(Parcel source) {
        return new FileInfo(source);
    }

    @Override
    public FileInfo[] newArray(int size) {
        return new FileInfo[size];
    }
}
