/*
 * Activity that hosts a PhotoViewPager. startPhotoViewer packs the URL list, the start index and a
 * long-press flag into the intent, and onCreate reads them back to set up the pager. A tap on an
 * image closes the activity.
 */
package com.nd.android.sdp.im.common.lib.pictureviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nd.android.sdp.im.common.lib.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片查看类
 *
 */
public class PhotoViewPagerActivity extends Activity implements PhotoViewAttacher.OnViewTapListener {
	/**
	 * These are the intent extra keys; the long-press flag uses a literal key that
	 * startPhotoViewer and onCreate must keep identical.
	 */
	public static final String PARAM_URLS = "urls";
	public static final String PARAM_POSITION = "position";

	public static void startPhotoViewer(Context context, ArrayList<String> urls, int position) {
		// Starts the viewer without the long-press jump.
		startPhotoViewer(context, urls, position, false);
	}

	/**
	 * 图片查看方法
	 *  @param context 启动页面的上下文
	 *
	 * @param urls     需要显示的图片地址
	 * @param position 开始显示的图片下标值
	 * @param needLongClickJump 是否需要长按跳转
	 */
	public static void startPhotoViewer(Context context, ArrayList<String> urls, int position, boolean needLongClickJump) {
		Intent intent = new Intent(context, PhotoViewPagerActivity.class);
		intent.putExtra(PARAM_URLS, urls);
		intent.putExtra(PARAM_POSITION, position);
		intent.putExtra("need_long_click_jump", needLongClickJump);
		context.startActivity(intent);
	}

	PhotoViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imcommon_activity_photoviewpager);

		pager = (PhotoViewPager) findViewById(R.id.vpImage);
		Intent intent = getIntent();

		ArrayList<String> urls = intent.getStringArrayListExtra(PARAM_URLS);
		// A missing position falls back to the first image.
		int position = intent.getIntExtra(PARAM_POSITION, 0);

		pager.init(urls, position);
		pager.setOnPhotoViewTapListener(this);

		boolean needLongClickJump = intent.getBooleanExtra("need_long_click_jump", false);
		// Without the flag the pager's long-click listener stays null, so long presses do nothing
		// special.
		if(needLongClickJump){
			pager.setOnPhotoLongClickListener(PhotoViewPager.getJumpWebViewLongClickListener(pager));
		}
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		finish();
	}
}
