/*
 * Handles picking, storing and loading images for the current user. A picker started with
 * ALBUM_PICKED_WITH_DATA returns a result that dealWithOnActivityResult checks. It then makes sure
 * the user's img folder exists and copies each chosen file into it under a new .png name;
 * newThreadDealPhotoFile runs this step through AsyncExecutor and reports to a callback. Saved
 * names are later rebuilt into paths under getImagePath and decoded with a sample size tied to
 * IMAGE_MAX_SIZE. Each path getter returns null when no SD card is present.
 */
package com.nd.rmpersonal.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.sdp.im.common.lib.imagechooser.LocalAlbumMultiSelect;
import com.nd.rmpersonal.R;
import com.nd.rmpersonal.cs.upload.ContentServiceHelper;
import com.nd.rmpersonal.ui.common.widget.imagegrid.PhotoGridAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageUtils {
    /**
     * 786432 bytes (768 KiB). loadBitmapByPath divides a file's length by this value to choose the
     * sample size.
     */
    public static final double IMAGE_MAX_SIZE = 3 * 256 * 1024.0;
    /**
     * The request code used when the Activity overload of startImageChoseActivity launches the
     * picker; dealWithOnActivityResult accepts only this code.
     */
    public static final int ALBUM_PICKED_WITH_DATA = 0x101;
    public static final String IMAGE_EXTENSION = ".png";

    /**
     * 处理图片
     */
    public static void newThreadDealPhotoFile(int requestCode, int resultCode, Intent data,
                                              PhotoGridAdapter.ImageSelectCallback callback) {
        // A result that is not OK never reaches the callback at all, whereas
        // dealWithOnActivityResult returns null for such a result.
        if (resultCode == Activity.RESULT_OK) {
            AsyncExecutor.executeMore(new ImageSelectRunnable(requestCode, resultCode, data, callback));
        }
    }

    /**
     * 图片选择回调结果的处理
     */
    public static List<String> dealWithOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns null, not an empty list, when the card is missing, the codes don't match, data
        // is null, the folder can't be made or nothing was selected.
        if (!FileUtils.isSdCardExist()) {
            return null;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == ALBUM_PICKED_WITH_DATA) {
            if (data == null) {
                return null;
            }
            boolean folderCreated = ImageUtils.createFolder();
            if (!folderCreated) {
                return null;
            }
            // The picker hands back the chosen files' paths in this string-list extra.
            ArrayList<String> selectedImg = data.getStringArrayListExtra("RESULT_SELECTED_IMG");
            return transImagePath(selectedImg);
        }
        return null;
    }

    //拷贝文件到本地目录返回文件名
    @Nullable
    public static List<String> transImagePath(List<String> selectedImg) {
        if (selectedImg == null || selectedImg.isEmpty()) {
            return null;
        }

        List<String> ret = new ArrayList<>();
        // Files are copied into the current user's img folder, and only the generated names are
        // returned. Callers rebuild the full paths with addPath or loadBitmapByFileName.
        String mTargetPath = getImagePath();
        for (String path : selectedImg) {
            String name = ContentServiceHelper.createFileUploadName();
            // Each copy gets the .png extension, whatever the source format.
            String fileName = name + IMAGE_EXTENSION;
            String targetPath = mTargetPath + "/" + fileName;
            FileUtils.copy(path, targetPath);
            ret.add(fileName);
        }
        return ret;
    }

    /**
     * 图片选择出错的处理
     */
    public static void toastSelectError(Context context) {
        Toast.makeText(context, R.string.select_image_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * 根据图片文件名获得Bitmap
     */
    public static Bitmap loadBitmapByFileName(String fileName) {
        String path = getImagePath() + "/" + fileName;
        return loadBitmapByPath(path);
    }

    /**
     * 加载图片，将图片大小读为IMAGE_MAX_SIZE内
     *
     * @param path 文件路径
     */
    public static Bitmap loadBitmapByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        try {
            if (!new File(path).exists()) {
                return null;
            }

            BitmapFactory.Options option = new BitmapFactory.Options();

            // Example: a 2,097,152-byte file gives 2097152 / 786432 ≈ 2.67, which rounds to 3. A
            // file under 393,216 bytes rounds to 0 and is raised to 1, which means full size.
            int mInSampleSize = (int) (double) Math.round((new File(path).length() / IMAGE_MAX_SIZE));
            option.inSampleSize = Math.max(mInSampleSize, 1);
            Bitmap bmp = null;
            option.inJustDecodeBounds = false;
            // Each OutOfMemoryError raises the sample size by one and tries again. If decodeFile
            // returns null for a file it cannot decode, the loop still ends, so the method returns
            // null.
            while (true) {
                try {
                    bmp = BitmapFactory.decodeFile(path, option);
                    break;
                } catch (OutOfMemoryError e) {
                    option.inSampleSize++;
                    continue;
                }
            }
            return bmp;
        } catch (Exception e) {
            // 读取失败时返回null
        }
        return null;
    }

    /**
     * 图片需要的存储目录
     *
     * @return 图片目录路径，无SD卡时为null
     */
    public static String getImagePath() {
        String mImageCacheDir = null;
        if (FileUtils.isSdCardExist()) {
            // Images live in an img subfolder of the per-user directory that FileUtils provides.
            // The cache getters below use cache/img_cache and cache/img_cache_reserve under the
            // same root.
            mImageCacheDir = FileUtils.getCurrentUserSDCardPath() + "/img";
        }
        return mImageCacheDir;
    }

    public static String getImagePath(String userId) {
        String mImageCacheDir = null;
        if (FileUtils.isSdCardExist()) {
            mImageCacheDir = FileUtils.getUserIdSDCardPath(userId) + "/img";
        }
        return mImageCacheDir;
    }

    /**
     * 获取图片缓存目录
     */
    public static String getImageCachePath() {
        String mImageCacheDir = null;
        if (FileUtils.isSdCardExist()) {
            mImageCacheDir = FileUtils.getCurrentUserSDCardPath() + "/cache/img_cache";
        }
        return mImageCacheDir;
    }

    /**
     * 获取图片备用缓存目录
     */
    public static String getImageCacheReservePath() {
        String mImageCacheDir = null;
        if (FileUtils.isSdCardExist()) {
            mImageCacheDir = FileUtils.getCurrentUserSDCardPath() + "/cache/img_cache_reserve";
        }
        return mImageCacheDir;
    }

    /**
     * 加路径
     */
    public static String addPath(String fileName) {
        return getImagePath() + "/" + fileName;
    }

    /**
     * 根据文件路径名创建文件夹
     *
     * @param path 文件路径
     */
    public static boolean createFolder(String path) {
        File folder = new File(path);
        // Returns true when the folder already exists or mkdirs succeeds. If creating the .nomedia
        // marker fails, the error is only logged and the result does not change.
        boolean successState = true;
        if (!folder.exists()) {
            if (folder.mkdirs()) {
                // An empty .nomedia file keeps Android's media scanner from listing these images.
                // It is written only when the folder has just been created.
                File nomediaFile = new File(path + "/.nomedia");
                try {
                    nomediaFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                successState = false;
            }
        }
        return successState;
    }

    public static boolean createFolder() {
        return createFolder(getImagePath());
    }

    /**
     * 从活动中启动图片选择界面
     *
     * @param activity    activity上下文
     * @param maxSelected 选择的最大值
     */
    public static void startImageChoseActivity(Activity activity, int maxSelected) {
        // Passing ALBUM_PICKED_WITH_DATA as the request code lets the result pass the check in
        // dealWithOnActivityResult.
        LocalAlbumMultiSelect.startLocalAlbumMultiSelect(
                activity,
                ALBUM_PICKED_WITH_DATA,
                null,
                maxSelected,
                R.color.base_blue_bg,
                0);
    }

    /**
     * 从碎片中启动图片选择界面
     *
     * @param fragment    fragment上下文
     * @param maxSelected 选择的最大值
     */
    public static void startImageChoseActivity(Fragment fragment, int maxSelected) {
        FragmentActivity activity = fragment.getActivity();
        Intent intent = new Intent(activity, LocalAlbumMultiSelect.class);
        // A maxSelected of zero or less leaves the maxSelectCount extra unset.
        if (maxSelected > 0) {
            intent.putExtra("maxSelectCount", maxSelected);
        }

        intent.putExtra("title_color_res", R.color.base_blue_bg);
        // Starting the picker from the fragment delivers the result to the fragment's
        // onActivityResult rather than the activity's.
        fragment.startActivityForResult(intent, ALBUM_PICKED_WITH_DATA);
    }
}
