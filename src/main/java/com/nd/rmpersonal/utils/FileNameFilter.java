/*
 * Filters directory listings down to one exact, case-sensitive file name. When the configured name
 * is null or empty, it accepts every entry.
 */
package com.nd.rmpersonal.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

final class FileNameFilter implements FilenameFilter {

    final String fileName;

    FileNameFilter(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return TextUtils.isEmpty(fileName) || fileName.equals(filename);
    }
}
