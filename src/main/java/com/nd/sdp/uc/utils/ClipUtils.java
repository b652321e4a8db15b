/*
 * Static helpers for the avatar-cropping screens: capturing the window, decoding a picked image,
 * writing a JPEG under a size cap, and touch and matrix maths for pinch zoom and centring. Each
 * method works only on its arguments and keeps no state.
 */
package com.nd.sdp.uc.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像裁剪用的工具：网络判断、截屏、图片解码/压缩保存、手势计算与初始矩阵。
 */
public final class ClipUtils {

    private ClipUtils() {
    }

    public static boolean JudgeNetWorkStatus(Context context) {
        // Delegates to UcComponentUtils, so both entry points give the same answer.
        return UcComponentUtils.JudgeNetWorkStatus(context);
    }

    /** 当前窗口内容（不含状态栏）的截图。 */
    public static Bitmap takeScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects zero sizes, so a view not yet laid out still yields a 1x1
        // bitmap instead of throwing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        int statusBarHeight = getStatusBarHeight(activity);
        // The status bar is cut off only when its height is positive and smaller than the capture.
        // Otherwise the full bitmap is returned.
        if (statusBarHeight <= 0 || statusBarHeight >= bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, statusBarHeight, bitmap.getWidth(), bitmap.getHeight() - statusBarHeight);
    }

    /**
     * 以 JPEG 写到 path（覆盖）。maxKb &gt; 0 时逐步降低质量直到不超过 maxKb，0 表示不限大小（质量 100）。
     */
    public static void compressImageAndSave(Bitmap bitmap, String path, int maxKb) throws IOException {
        if (bitmap == null || path == null) {
            throw new IOException("no bitmap or path");
        }
        int quality = 100;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // Quality drops by 10 from 100 and stops at 10 even if the image is still too large.
        // bos.size() / 1024 rounds down, so 100 KB plus 500 bytes passes a 100 KB cap.
        while (maxKb > 0 && bos.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        // The image is fully encoded in memory first, so the file is opened once and an existing
        // file is truncated.
        FileOutputStream out = new FileOutputStream(path);
        try {
            bos.writeTo(out);
        } finally {
            out.close();
        }
    }

    /** 解码 content/file Uri 指向的图片，失败时为 null。 */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // decodeStream gives null for undecodable data, and an IOException, including a
            // missing file, also ends in null.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status-bar height.
        return frame.top;
    }

    /** 屏幕宽高（像素）。 */
    public static Point readDisplayMetrics(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /** 前两个触点的距离。 */
    public static float spacing(MotionEvent event) {
        // The event must hold at least two pointers, since index 1 is read.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /** 前两个触点的中点写入 point。 */
    public static void midPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    /**
     * 把 matrix 设为：按比例缩放图片使其完整放入 width x height 并居中。
     */
    public static void reSetImageMatrix(Matrix matrix, Bitmap bitmap, int width, int height) {
        matrix.reset();
        // A missing or zero-size bitmap leaves the matrix as the identity set by reset.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        // The smaller ratio keeps the whole image inside. A 1000x500 bitmap in 500x500 gives scale
        // 0.5 and a 500x250 image, and the translate of (0, 125) centres it.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
    }
}
