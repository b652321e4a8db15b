/*
 * Parcelable creator that rebuilds a SortedMediaFiles through its Parcel constructor and allocates
 * typed arrays of the requested size for Android parceling.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.os.Parcel;
import android.os.Parcelable;

final class SortedMediaFilesCreator implements Parcelable.Creator<SortedMediaFiles> {
    @Override
    public SortedMediaFiles createFromParcel(Parcel source) {
        return new SortedMediaFiles(source);
    }

    @Override
    public SortedMediaFiles[] newArray(int size) {
        return new SortedMediaFiles[size];
    }
}
