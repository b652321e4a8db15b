/*
 * Clears the app's caches through one eagerly created singleton. It empties the image loader's
 * memory and disk caches when the loader was initialised, then empties the internal and external
 * cache directories.
 */
package com.nd.rmpersonal.ui.setting.cache;

import com.nd.smartcan.frame.util.AppContextUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 清除应用缓存：图片缓存与缓存目录
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void cleanAllCache() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The clear calls are skipped on a loader that was never initialised.
        if (imageLoader.isInited()) {
            imageLoader.clearMemoryCache();
            imageLoader.clearDiskCache();
        }
        deleteChildren(AppContextUtils.getContext().getCacheDir());
        deleteChildren(AppContextUtils.getContext().getExternalCacheDir());
    }

    /**
     * Deletes everything under dir depth-first, so each subdirectory is empty before its own
     * delete; dir itself remains. A null dir, a plain file or an unlistable directory gives a null
     * listing and stops.
     */
    private void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteChildren(file);
            file.delete();
        }
    }
}
