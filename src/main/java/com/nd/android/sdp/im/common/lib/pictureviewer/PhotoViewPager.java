/*
 * Swipeable image viewer. init hands it a URL list that it shares with its adapter, and each page
 * gets a PhotoPageHolder that loads the image through the singleton ImageLoader and wires up save,
 * delete and close actions. Loading callbacks switch the page's ProgressLayout between progress,
 * error and content, attach zooming and swap in an animated drawable for GIFs. Deletion goes
 * through a confirmation dialog to either an external callback or removePictureFromView, which
 * edits the shared list, rebuilds the pages and posts a PhotoRemovedEvent. init must run before
 * saving, removing or reading the current URL, since those use the list it sets.
 */
package com.nd.android.sdp.im.common.lib.pictureviewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.androidprogresslayout.ProgressLayout;
import com.nd.android.sdp.im.common.lib.FileUtils;
import com.nd.android.sdp.im.common.lib.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片查看器
 */
public class PhotoViewPager extends ViewPager {
    private PhotoPagerAdapter adapter;
    /**
     * The tap and long-click listeners are read when a page's image finishes loading (the
     * long-click one also on failure), so pages loaded before a setter is called keep the
     * listeners they already had.
     */
    private PhotoViewAttacher.OnViewTapListener tapListener;
    private View.OnLongClickListener longClickListener;
    /**
     * 正在浏览的图片URL集合
     */
    private ArrayList<String> urls;

    private final int saveIconRes;
    private final int deleteIconRes;
    /**
     * These hold View visibility constants that are applied to a page's buttons when its image
     * loads, and they are pushed to live pages by the setters below.
     */
    private int saveButtonVisibility;
    private int deleteButtonVisibility;
    private final int backgroundColor;
    private final int textColor;
    /**
     * Maps XML attribute values 0, 1 and 2 to VISIBLE, INVISIBLE and GONE, so those attributes
     * must stay in that range to index this array.
     */
    private final static int[] visibilities = {View.VISIBLE, View.INVISIBLE, View.GONE};

    private DisplayImageOptions displayOptions;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // ImageLoader is a process-wide singleton, so this configuration applies only if nothing
        // initialised it earlier; otherwise the existing setup, including its disk cache naming,
        // is used.
        if (!ImageLoader.getInstance().isInited()) {
            // With LIFO processing the most recently queued display request is served first; the
            // lowered thread priority keeps loading work below the UI thread, and the weak memory
            // cache lets unused bitmaps be reclaimed.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                    .discCacheFileNameGenerator(new Md5FileNameGenerator())
                    .memoryCache(new WeakMemoryCache())
                    .tasksProcessingOrder(QueueProcessingType.LIFO).build();
            ImageLoader.getInstance().init(config);
        }

        // Attributes are read as resource references and the colours are resolved through
        // getResources().getColor, so the colour attributes must point at colour resources.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PhotoViewPager);
        this.saveIconRes = a.getResourceId(R.styleable.PhotoViewPager_imcommonPhotoViewBtnSave,
                R.drawable.imcommon_btn_image_save);
        this.deleteIconRes = a.getResourceId(R.styleable.PhotoViewPager_imcommonPhotoViewBtnDelete,
                R.drawable.imcommon_btn_delete);
        // Example: an attribute value of 2 gives GONE, and a missing attribute defaults to 0,
        // which is VISIBLE.
        this.saveButtonVisibility = visibilities[a.getInt(R.styleable.PhotoViewPager_imcommonPhotoViewBtnSaveVisibility, 0)];
        this.deleteButtonVisibility = visibilities[a.getInt(R.styleable.PhotoViewPager_imcommonPhotoViewBtnDeleteVisibility, 0)];
        this.backgroundColor = getResources().getColor(a.getResourceId(R.styleable.PhotoViewPager_imcommonBackgroundColor,
                android.R.color.black));
        this.textColor = getResources().getColor(a.getResourceId(R.styleable.PhotoViewPager_imcommonTextColor,
                android.R.color.white));

        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.imcommon_default) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.imcommon_default)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.imcommon_default) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheOnDisk(true)                             // 缓存到磁盘
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .imageScaleType(ImageScaleType.EXACTLY).build();// 设置图片的缩放类型

        // Leaves a 10 pixel gap between adjacent pages while swiping.
        setPageMargin(10);
    }

    public void setOnPhotoViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        tapListener = listener;
    }

    OnDeleteClickListener deleteListener;

    public void setOnDeleteClickListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setOnPhotoLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * Builds the listener that opens the current http URL on long press; pass the result to
     * setOnPhotoLongClickListener.
     */
    public static View.OnLongClickListener getJumpWebViewLongClickListener(PhotoViewPager photoViewPager) {
        return new JumpWebLongClickListener(photoViewPager);
    }


    /**
     * The same list object is kept here and in the adapter, so removals made through
     * removePictureFromView are seen by both.
     */
    public void init(ArrayList<String> urls, int position) {
        this.urls = urls;
        adapter = new PhotoPagerAdapter(urls);
        setAdapter(adapter);
        setCurrentItem(position);
    }

    /**
     * 保存当前图片
     */
    public void saveCurrentPhoto() {
        // Uses the pager's current index, which is the visible page when its save button is
        // tapped.
        int currentItem = getCurrentItem();
        String url = urls.get(currentItem);

        // Only images already in the disk cache can be saved, so a page that is still loading or
        // whose download failed shows the not-downloaded toast instead.
        File localImage = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
        if (localImage == null || !localImage.exists()) {
            Toast.makeText(getContext(), R.string.imcommon_pic_not_dowloadyet, Toast.LENGTH_SHORT).show();
            return;
        }

        //根据图片的文件类型,创建不同类型的普通文件
        File dstDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The copy takes the cached file's name plus an extension chosen from the file content:
        // GIF data gets .gif and anything else gets .jpg.
        String extension = ".jpg";
        if (FileUtils.isGifFile(localImage.getAbsolutePath()))
            extension = ".gif";

        //创建目标文件
        File dstFile = new File(dstDir, localImage.getName() + extension);
        FileUtils.copyfile(localImage, dstFile, true);
        //通知相册刷新
        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        // The media scanner broadcast makes the new file show up in gallery apps without waiting
        // for a rescan.
        scanIntent.setData(Uri.fromFile(dstFile));
        getContext().sendBroadcast(scanIntent);
        // 保存后的Toast提示
        Toast.makeText(getContext(), R.string.imcommon_save_complete, Toast.LENGTH_LONG).show();

    }

    /**
     * JumpWebLongClickListener reads the URL here; it needs init to have set the list.
     */
    public String getCurrentUrl() {
        return urls.get(getCurrentItem());
    }

    /**
     * Posted on the default EventBus after a removal, carrying the removed URL, so subscribers
     * elsewhere can update their own data.
     */
    public static class PhotoRemovedEvent {
        public PhotoRemovedEvent(String picture) {
            this.url = picture;
        }

        public String url;
    }

    /**
     * Removes the first matching entry from the list shared with the adapter, and
     * notifyDataSetChanged then rebuilds every page because getItemPosition returns POSITION_NONE.
     * Example: with three URLs and the middle one removed, two pages remain and the event carries
     * the removed URL. When the last URL goes and the host is an Activity, the viewer closes.
     */
    public void removePictureFromView(String picture) {
        urls.remove(picture);
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new PhotoRemovedEvent(picture));

        if (urls.isEmpty() && getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * 设置删除按钮是否显示
     */
    public void setBtnDeleteVisibility(boolean visible) {
        // This sets only VISIBLE or GONE; INVISIBLE can be reached only through XML. Pages already
        // instantiated change now, and later pages use the stored value once their image loads.
        deleteButtonVisibility = visible ? visibilities[0] : visibilities[2];
        for (int i = 0, n = getChildCount(); i < n; i++) {
            getChildAt(i).findViewById(R.id.btnDelete).setVisibility(deleteButtonVisibility);
        }
    }

    /**
     * Follows the same rule as the delete button setter, applied to the save button.
     */
    public void setBtnSaveVisibility(boolean visible) {
        saveButtonVisibility = visible ? visibilities[0] : visibilities[2];
        for (int i = 0, n = getChildCount(); i < n; i++) {
            getChildAt(i).findViewById(R.id.btnSave).setVisibility(saveButtonVisibility);
        }
    }

    /**
     * Holds the pager's own list reference rather than a copy, so the page count always reflects
     * removals.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        private ArrayList<String> urls;

        public PhotoPagerAdapter(ArrayList<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes ViewPager destroy and re-create all live pages on
            // notifyDataSetChanged. That is how a removed URL's page disappears and the remaining
            // pages get fresh holders.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // A null list, as when the activity received no URLs, shows zero pages.
            return urls == null ? 0 : this.urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a fresh view and holder; the holder is not stored anywhere but stays
            // reachable through the click and loading listeners it registers.
            String src_url = urls.get(position);
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.imcommon_pager_image,
                    null);
            new PhotoPageHolder(itemView, src_url);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Cancelling the pending display keeps loading callbacks away from a page that is
            // gone, and a GIF drawable is recycled to release its decoded frames.
            View itemView = (View) object;
            container.removeView(itemView);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.ivImage);
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof GifDrawable) {
                ((GifDrawable) drawable).recycle();
            }
        }
    }

    /**
     * Binds one page's view to its URL and acts as that page's click, loading and progress
     * listener. It exposes outer, url and itemView to the delete listeners.
     */
    class PhotoPageHolder implements View.OnClickListener, ImageLoadingListener, ImageLoadingProgressListener {
        final PhotoViewPager outer = PhotoViewPager.this;
        final String url;
        final View itemView;

        ProgressLayout progressLayout;
        ImageView imageView;

        private final ImageButton saveButton, deleteButton;

        TextView progressText;

        public PhotoPageHolder(View itemView, String src_url) {
            this.url = src_url;
            this.itemView = itemView;

            progressLayout = (ProgressLayout)itemView.findViewById(R.id.progress_layout);
            imageView = (ImageView) itemView.findViewById(R.id.ivImage);
            saveButton = (ImageButton) itemView.findViewById(R.id.btnSave);
            deleteButton = (ImageButton) itemView.findViewById(R.id.btnDelete);

            saveButton.setOnClickListener(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            progressText = (TextView) itemView.findViewById(R.id.tvProgress);
            saveButton.setImageResource(saveIconRes);

            deleteButton.setImageResource(deleteIconRes);
            deleteButton.setOnClickListener(this);

            // Loading starts immediately; the callbacks below arrive for this page's image and
            // drive the ProgressLayout state.
            ImageLoader.getInstance().displayImage(url, imageView, displayOptions,
                    this, this);

            // Applies the configured colours to the layout's first child and to the error text
            // view found by its tag, so the loading and error states match the viewer background.
            progressLayout.getChildAt(0).setBackgroundColor(backgroundColor);
            ((TextView)progressLayout.findViewWithTag("ProgressLayout.TAG_ERROR")).setTextColor(textColor);
            progressText.setTextColor(textColor);

            progressLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // saveCurrentPhoto works on the pager's current item rather than this holder's url.
            if (v == saveButton) {
                saveCurrentPhoto();
                return;
            }

            if (v == deleteButton) {
                showDeleteConfirm();
                return;
            }
            // Tapping the progress or error area closes the host activity; if the context is not
            // an Activity, nothing happens.
            if (v == progressLayout && getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
                return;
            }
        }

        /**
         * The cancel button has no listener, so it only dismisses the dialog.
         */
        private void showDeleteConfirm() {
            new AlertDialog.Builder(getContext()).setMessage(R.string.imcommon_delete_confirm)
                    .setPositiveButton(R.string.imcommon_confirm, new DeleteConfirmListener(this))
                    .setNegativeButton(R.string.imcommon_cancel, null).show();
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            progressLayout.showProgress();
            progressText.setText("0%");
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            progressLayout.showErrorText(getContext().getString(R.string.imcommon_load_failed));
            progressText.setVisibility(View.GONE);
            // Attaching the long-click listener to the error area lets a failed image still be
            // opened externally when the jump listener is set.
            progressLayout.setOnLongClickListener(longClickListener);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            progressLayout.showContent();
            // A new attacher gives the loaded image pinch zoom and routes the pager's tap and
            // long-click listeners to it; update refreshes it for the drawable just set.
            PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
            attacher.update();

            attacher.setOnViewTapListener(tapListener);
            attacher.setOnLongClickListener(longClickListener);
            // The decoded bitmap shows only a GIF's first frame, so for a cached GIF the drawable
            // is replaced by an animated GifDrawable read from the cache file. On IOException or
            // OutOfMemoryError the static bitmap stays, and the memory error also shows a toast.
            File localImage = DiskCacheUtils.findInCache(imageUri, ImageLoader.getInstance().getDiskCache());
            //如果是GIF文件，则要imageView上使用
            if (localImage != null && FileUtils.isGifFile(localImage.getAbsolutePath())) {
                try {
                    GifDrawable gifDrawable = new GifDrawableBuilder().from(localImage).build();
                    imageView.setImageDrawable(gifDrawable);
                }catch (IOException e) {
                    e.printStackTrace();
                }catch (OutOfMemoryError oom){
                    Toast.makeText(getContext(), R.string.imcommon_out_of_memory_error, Toast.LENGTH_SHORT).show();
                }
            }
            // The buttons appear only after a successful load, using the stored visibilities.
            saveButton.setVisibility(saveButtonVisibility);
            deleteButton.setVisibility(deleteButtonVisibility);
            progressText.setVisibility(View.GONE);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        public void onLoadingProgress(long current, long total) {
        }

        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {
            // current is bytes loaded and total the size, which is 0 when the size is unknown. That case
            // is skipped to avoid dividing by zero. Example: 512 of 2048 shows 25%.
            if (total != 0)
                progressText.setText(current * 100 / total + "%");
        }
    }

    /**
     * 删除时的回调接口
     */
    public interface OnDeleteClickListener {
        /**
         * Receives the URL the user confirmed for deletion; while a listener is set, the viewer
         * leaves removal to it.
         */
        void onDelete(String picture);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // An exception from the superclass during interception is turned into "not intercepted",
        // which leaves the touch to the child view, such as the zoomable image.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException ex) {
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }
}
