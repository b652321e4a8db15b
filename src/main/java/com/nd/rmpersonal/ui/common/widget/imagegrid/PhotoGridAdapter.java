/*
 * Adapter that fills a GridView with square image tiles and attaches itself to the grid as adapter
 * and click listener during construction. The mode chooses the layout: TYPE_SHOW collapses long
 * lists behind a "more" tile, TYPE_ADD shows every image plus a trailing add tile and stops adding
 * at maxCount images, and TYPE_SHOW_9 uses three columns of at most nine. Each tile stores its
 * kind under a view tag, and onItemClick reads that tag to open the large-image viewer, start the
 * picker or expand the collapsed grid. The cached item count must be recomputed after the list or
 * showAll changes, which setImages and notifyDataSetChanged do.
 */
package com.nd.rmpersonal.ui.common.widget.imagegrid;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.cloudstorage.ImageLoaderManager;
import com.nd.rmpersonal.ui.common.activity.BigImageActivity;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.rmpersonal.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener {

    /**
     * Tile-kind tags: 0 plain image, 1 add tile, 3 nine-grid image; the literal 2 marks the "more"
     * tile.
     */
    public static final int TYPE_SHOW = 0;

    public static final int TYPE_ADD = 1;

    public static final int TYPE_SHOW_9 = 3;

    public static final int SINGLE_LINE_COUNT_DEFAULT = 4;

    public static final int SINGLE_LINE_COUNT_FOR_9 = 3;

    protected Context context;

    protected List<String> images = new ArrayList<String>();

    /**
     * When false, the non-add modes show a collapsed subset; starts true only in TYPE_ADD mode.
     */
    protected boolean showAll = true;

    protected int mode;

    /**
     * Side length in pixels of each square tile, computed in setupGrid.
     */
    private int itemSize;

    /**
     * Cached result of computeItemCount, returned by getCount.
     */
    private int itemCount;

    private GridView gridView;

    private PhotoActionCallback actionCallback;

    /**
     * Optional hook told which adapter was clicked before the click is handled.
     */
    private AdapterMarker adapterMarker;

    /**
     * Upper limit on images in add mode; addImageClick refuses to open the picker at this count.
     */
    private int maxCount = 9;

    public PhotoGridAdapter(Context context, int mode, GridView gridView) {
        setupGrid(context, mode, gridView);
    }

    /**
     * @param context
     * @param mode    TYPE_SHOW,TYPE_ADD,TYPE_SHOW_9
     */
    public PhotoGridAdapter(Context context, int mode, GridView gridView, AdapterMarker adapterMarker) {
        this.adapterMarker = adapterMarker;
        setupGrid(context, mode, gridView);
    }

    /**
     * Tile size always divides the width left after both margins and three gaps by four, even in
     * nine-grid mode; the grid is then narrowed to hold singlelineCount tiles. Example: a 1080 px
     * screen with 30 px margins and 10 px gaps gives (1080-30-30-30)/4 = 247 px tiles, and with
     * three columns the grid becomes 247*3+90 = 831 px wide.
     */
    private void setupGrid(Context context, int mode, GridView gridView) {
        this.mode = mode;
        this.showAll = this.mode == TYPE_ADD;
        this.context = context;
        this.gridView = gridView;
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int singlelineCount = SINGLE_LINE_COUNT_DEFAULT;
        if (this.mode == TYPE_SHOW_9) {
            singlelineCount = SINGLE_LINE_COUNT_FOR_9;
            gridView.setNumColumns(singlelineCount);
        }
        this.itemSize = (screenWidth
                - context.getResources().getDimensionPixelOffset(R.dimen.picture_margin_left)
                - context.getResources().getDimensionPixelOffset(R.dimen.picture_margin_right)
                - context.getResources().getDimensionPixelOffset(R.dimen.picture_margin_interval) * 3)
                / SINGLE_LINE_COUNT_DEFAULT;
        int totalWidth =
                itemSize * singlelineCount
                        + context.getResources().getDimensionPixelOffset(R.dimen.picture_margin_left)
                        + context.getResources().getDimensionPixelOffset(R.dimen.picture_margin_right)
                        + context.getResources().getDimensionPixelOffset(R.dimen.picture_margin_interval) * 3;
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        // Existing layout params are changed in place; only a grid without params gets new ones.
        if (layoutParams != null) {
            layoutParams.width = totalWidth;
        } else {
            gridView.setLayoutParams(new ViewGroup.LayoutParams(totalWidth,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The count is computed before setAdapter so the grid's first query sees it.
        this.itemCount = computeItemCount();
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(this);
    }

    public GridView getGridView() {
        return gridView;
    }

    /**
     * A null list gives 0. Add mode reserves one extra slot for the add tile. When collapsed,
     * TYPE_SHOW_9 shows at most 9 tiles and the other modes at most 8 (two rows of four); for
     * example, 12 images in TYPE_SHOW give 8 tiles.
     */
    private int computeItemCount() {
        return images != null ? showAll ?
                (this.mode == TYPE_ADD ? images.size() + 1 : images.size()) :
                (this.mode == TYPE_SHOW_9 ? (images.size() < 9 ? images.size() : 9) : (images.size() < 8 ? images.size() : 8))
                : 0;
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A new ImageView is built on every call; convertView is not reused.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        // In collapsed TYPE_SHOW the tile at position 7 is the "more" tile, unless the list holds
        // exactly eight images, in which case it shows the last image. Example: 8 images show all
        // eight; 12 images show seven plus a "more" tile.
        if (mode == TYPE_SHOW && !showAll && position == SINGLE_LINE_COUNT_DEFAULT * 2 - 1) {
            if (position == images.size() - 1) {
                imageView.setTag(R.id.view_tag_key_adapter_type, TYPE_SHOW);
                loadImage(position, imageView);
            } else {
                imageView.setTag(R.id.view_tag_key_adapter_type, 2);
                imageView.setImageResource(R.drawable.message_more_selector);
            }
        } else if (mode == TYPE_ADD && position == images.size()) {
            imageView.setImageResource(R.drawable.add_img_selector);
            imageView.setTag(R.id.view_tag_key_adapter_type, TYPE_ADD);
        } else {
            if (mode == TYPE_SHOW_9) {
                loadImage(position, imageView);
                imageView.setTag(R.id.view_tag_key_adapter_type, 3);
            } else {
                loadImage(position, imageView);
                imageView.setTag(R.id.view_tag_key_adapter_type, TYPE_SHOW);
            }
        }
        return imageView;
    }

    /**
     * The placeholder stays until the thumbnail loader replaces it.
     */
    private void loadImage(int position, ImageView imageView) {
        final String image = images.get(position);
        imageView.setImageResource(R.drawable.add_default_img2);
        ImageLoaderManager.getInstance(context).displayImagesThumb(image, imageView);
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * The list is kept by reference, so later outside changes to it need notifyDataSetChanged to
     * refresh the count.
     */
    public void setImages(List<String> images) {
        this.images = images;
        this.itemCount = computeItemCount();
    }

    /**
     * Does not recompute the count; call notifyDataSetChanged afterwards.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    /**
     * Refreshes the cached count before the grid re-queries getCount.
     */
    @Override
    public void notifyDataSetChanged() {
        this.itemCount = computeItemCount();
        super.notifyDataSetChanged();
    }

    /**
     * At exactly maxCount images a toast is shown instead of the picker.
     */
    public void addImageClick() {
        if (maxCount == images.size()) {
            Toast.makeText(context, R.string.upload_photo_limit, Toast.LENGTH_LONG).show();
        } else {
            launchPicker();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapterMarker != null) {
            adapterMarker.markCurrentAdapter(this);
        }
        // The tile kind comes from the tag set in getView.
        int type = (Integer) view.getTag(R.id.view_tag_key_adapter_type);
        switch (type) {
            case TYPE_ADD:
                addImageClick();
                break;
            case TYPE_SHOW:
                if (actionCallback != null) {
                    // The callback takes an ArrayList, so other list types are copied first.
                    actionCallback.startBigImgActivity(images instanceof ArrayList
                            ? (ArrayList) images : new ArrayList<String>(images), position);
                } else {
                    // Without a callback the viewer opens only when the context is an Activity and
                    // the list is already an ArrayList.
                    if (context instanceof Activity && images instanceof ArrayList) {
                        BigImageActivity.launch((Activity) context, (ArrayList) images, position);
                    }
                }
                break;
            // The "more" tile expands the grid to every image.
            case 2:
                showAll = true;
                notifyDataSetChanged();
                break;
            case TYPE_SHOW_9:
                if (context instanceof Activity && images instanceof ArrayList) {
                    BigImageActivity.launch((Activity) context, (ArrayList) images, position, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for no more picks than the room left, capped at nine; with maxCount 9 and 4 images, 5
     * are allowed.
     */
    private void launchPicker() {
        int remainCount = maxCount - images.size();
        if (remainCount > 9) {
            remainCount = 9;
        }
        if (actionCallback == null) {
            ImageUtils.startImageChoseActivity((Activity) context, remainCount);
        } else {
            actionCallback.startSelectPhotoActivity(remainCount);
        }
    }

    /**
     * Removes every entry equal to any given path, then refreshes the count and the grid.
     */
    public void removeImages(List<String> removeImages) {
        if (removeImages != null) {
            images.removeAll(removeImages);
            notifyDataSetChanged();
        }
    }

    public PhotoActionCallback getStartActivity() {
        return actionCallback;
    }

    public void setStartActivity(PhotoActionCallback startActivity) {
        this.actionCallback = startActivity;
    }

    /**
     * Lets the host open the viewer and the picker itself instead of the built-in launches.
     */
    public interface PhotoActionCallback {

        /**
         * 阅读大图
         *
         * @param images
         * @param currentPosition
         */
        public void startBigImgActivity(ArrayList images, int currentPosition);

        /**
         * 选择图片
         *
         * @param maxSelectCount
         */
        public void startSelectPhotoActivity(int maxSelectCount);
    }

    public interface ImageSelectCallback {
        public void selectImgFinish(List<String> selImgList);
    }

    public interface AdapterMarker {
        void markCurrentAdapter(PhotoGridAdapter adapter);
    }

}
