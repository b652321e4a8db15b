/*
 * Shows a list of image paths full screen in a swipeable pager and is always started for a result,
 * from an activity or from a fragment. The title shows the current position out of the total. When
 * the delete button is shown, deleting removes the current image from the list and remembers its
 * path. Every exit goes through finish, which returns RESULT_OK with the removed paths, and the
 * viewer closes by itself once the list is empty.
 */
package com.nd.rmpersonal.ui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.cloudstorage.ImageLoaderManager;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class BigImageActivity extends CRMAbstractBaseActivity {
	public static final int REQUEST_CODE_VIEW_BIG_IMG = 51;
	public static final String KEY_FILE_NAME = "key_file_name";
	public static final String KEY_SHOW_BTN = "key_show_btn";
	public static final String KEY_POSITION = "key_position";

	CommonTitleBar titleBar;
	private ViewPager viewPager;
	private ImagePagerAdapter imageAdapter;
	private List<String> imagePaths;
	/**
	 * Paths removed in this session, returned in finish; it starts empty, so a session with no
	 * deletes returns an empty list.
	 */
	private ArrayList<String> deletedPaths = new ArrayList<String>();

	/**
	 * Sets showDelete explicitly; the other overloads omit the flag, and because initData defaults
	 * it to true they show the delete button.
	 */
	public static void launch(Activity activity, ArrayList<String> imagePaths, int position, boolean showDelete) {
		Intent intent = new Intent(activity, BigImageActivity.class);
		intent.putStringArrayListExtra(KEY_FILE_NAME, imagePaths);
		intent.putExtra(KEY_POSITION, position);
		intent.putExtra(KEY_SHOW_BTN, showDelete);
		activity.startActivityForResult(intent, REQUEST_CODE_VIEW_BIG_IMG);
	}

	public static void launch(Activity activity, ArrayList<String> imagePaths, int position) {
		Intent intent = new Intent(activity, BigImageActivity.class);
		intent.putStringArrayListExtra(KEY_FILE_NAME, imagePaths);
		intent.putExtra(KEY_POSITION, position);
		activity.startActivityForResult(intent, REQUEST_CODE_VIEW_BIG_IMG);
	}

	/**
	 * Starts from the fragment so the result is delivered to the fragment's onActivityResult.
	 */
	public static void launch(Fragment fragment, Activity activity, ArrayList<String> imagePaths, int position) {
		Intent intent = new Intent(activity, BigImageActivity.class);
		intent.putStringArrayListExtra(KEY_FILE_NAME, imagePaths);
		intent.putExtra(KEY_POSITION, position);
		fragment.startActivityForResult(intent, REQUEST_CODE_VIEW_BIG_IMG);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_img);

		initViews();

		initData();

	}

	private void initViews() {
		titleBar = (CommonTitleBar) findViewById(R.id.layout_title);
		titleBar.setBackgroundColor(0xFF000000);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	private void initData() {
		Intent intent = getIntent();
		imagePaths = intent.getStringArrayListExtra(KEY_FILE_NAME);
		// A missing flag counts as true, so only an explicit false hides the delete button and
		// registers the back-only listener.
		if (!intent.getBooleanExtra(KEY_SHOW_BTN, true)) {
			titleBar.showEditButton(false);

			titleBar.registerTitleBarCallback(new BigImageBackListener(this));
		} else {
			titleBar.showEditButton(true);
			titleBar.getBtnEdit().setBackgroundResource(R.drawable.btn_review_del);
			titleBar.registerTitleBarCallback(new BigImageTitleListener(this));
		}

		// With no path list, the pager gets no adapter, and no title or page listener is set.
		if (imagePaths != null) {
			imageAdapter = new ImagePagerAdapter(this, imagePaths);
			viewPager.setAdapter(imageAdapter);
			int currentPosition = intent.getIntExtra(KEY_POSITION, 0);
			viewPager.setCurrentItem(currentPosition);

			final int totalCount = imageAdapter.getCount();

			// The title is one-based: position 0 of 3 images shows 1/3.
			titleBar.setTitle((currentPosition + 1) + "/" + totalCount);

			// The listener is given the count as it is at this point.
			viewPager.setOnPageChangeListener(new BigImagePageChangeListener(this, totalCount));
		}
	}

	private static class ImagePagerAdapter extends PagerAdapter implements PhotoViewAttacher.OnPhotoTapListener {
		Activity activity;
		List<String> paths;

		ImagePagerAdapter(Activity activity, List<String> paths) {
			this.activity = activity;
			// The adapter keeps the list it is given rather than a copy, so delete also shrinks
			// the activity's imagePaths.
			this.paths = paths;
		}

		@Override
		public int getCount() {
			return paths == null ? 0 : paths.size();
		}

		@Override
		public View instantiateItem(ViewGroup view, int position) {
			PhotoView imageView = new PhotoView(view.getContext());
			imageView.setOnPhotoTapListener(this);
			view.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			String imgPath = paths.get(position);

			ImageLoaderManager imageLoader = ImageLoaderManager.getInstance(activity);

			imageLoader.displayImages(imgPath, imageView);

			return imageView;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes notifyDataSetChanged rebuild all pages, so after
			// a delete no page keeps showing a removed image.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public String getPath(int position) {
			// An out-of-range position or a null list gives null instead of throwing.
			return paths != null && position >= 0 && position < paths.size() ? paths.get(position) : null;
		}

		public boolean isEmpty() {
			return paths == null ? true : paths.isEmpty();
		}

		public void delete(int position) {
			if (paths != null && position >= 0 && position < paths.size()) {
				paths.remove(position);
			}
		}

		@Override
		public void onPhotoTap(View view, float x, float y) {
			// Tapping a photo closes the viewer, which still returns the deleted paths through
			// finish.
			activity.finish();
		}

	}

	@Override
	public void finish() {
		// Back, photo tap and deleting the last image all end here, so the caller always gets
		// RESULT_OK with the deleted paths.
		Intent data = new Intent();
		data.putStringArrayListExtra(KEY_FILE_NAME, deletedPaths);
		setResult(RESULT_OK, data);
		super.finish();
	}

	final void deleteCurrentImage() {
		// With nothing left to delete, the viewer just closes.
		if (imageAdapter.isEmpty()) {
			finish();
		} else {
			int currentPosition = viewPager.getCurrentItem();
			String path = imageAdapter.getPath(currentPosition);
			// The path is recorded before the entry is removed, while the position still points at
			// it.
			if (path != null) {
				deletedPaths.add(path);
			}
			imageAdapter.delete(currentPosition);
			imageAdapter.notifyDataSetChanged();
			// The title is recomputed from the pager's current item after the refresh, using the
			// reduced count.
			titleBar.setTitle((viewPager.getCurrentItem() + 1) + "/" + imageAdapter.getCount());
			if (imageAdapter.isEmpty()) {
				finish();
			}
		}
	}
}
