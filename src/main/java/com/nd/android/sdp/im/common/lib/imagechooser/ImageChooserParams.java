/*
 * Holds the options for an image chooser and packs them into a Bundle under string keys that the
 * reading side must spell the same way.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.os.Bundle;

import java.util.ArrayList;

public class ImageChooserParams {
	int theme;
	ArrayList<String> imagePaths;
	int maxSelectCount;
	int reserved;
	int limitMaxHeight;
	int limitMaxWidth;
	int limitMinHeight;
	int limitMinWidth;
	int limitFileSize;

	public Bundle toBundle() {
		final Bundle out = new Bundle();
		out.putInt("theme", theme);
		// The paths and the select count are left out when null or not positive, so a reader sees
		// them as absent.
		if (null != imagePaths) {
			out.putStringArrayList("imagePaths", imagePaths);
		}
		if (0 < maxSelectCount) {
			out.putInt("maxSelectCount", maxSelectCount);
		}
		out.putInt("limitMaxHeight", limitMaxHeight);
		out.putInt("limitMaxWidth", limitMaxWidth);
		out.putInt("limitMinHeight", limitMinHeight);
		out.putInt("limitMinWidth", limitMinWidth);
        out.putInt("limit_file_size", limitFileSize);
		return out;
	}
}
