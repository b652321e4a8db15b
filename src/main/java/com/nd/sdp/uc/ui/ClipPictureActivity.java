/*
 * Lets the user pan and pinch-zoom a picture behind a fixed square frame, then crops the framed
 * part and returns a file path as the result. onCreate reads the picture from a file path or a
 * content URI in the launching Intent and shows it. It then calls initClipView, which re-posts
 * itself through mHandler until the ClipView has a width, then fits the picture and the shared
 * mMatrix to it. onTouch edits mMatrix on each gesture. The title bar's right button takes a
 * screenshot, has ClipView cut out the frame, passes it to ClipUtils.compressImageAndSave with
 * mBitmapPath, and returns that path under RESULT_KEY.
 */
package com.nd.sdp.uc.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.utils.ClipUtils;
import com.nd.sdp.uc.utils.UcActivityTitle;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 切头像的Activity
 */
public class ClipPictureActivity extends FragmentActivity implements View.OnTouchListener {

	// 这几个常数用来区分图片的操作模式;1. 拖动图片 2. 放大缩小图片
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * Message code for the Handler retry of initClipView; it shares the value 1 with DRAG, but the
	 * two are compared in unrelated places.
	 */
	private static final int OBTAIN_VIEW = 1;
	/**
	 * 关联原图的路径
	 */
	public static final String PRIMARY_BITMAP_PATH = "primary_bitmap_path";
	/**
	 * 关联原图的uri
	 */
	public static final String PRIMARY_BITMAP_URI = "primary_bitmap_uri";

	/**
	 * 回调回来的结果key
	 */
	public static final String RESULT_KEY = "BITMAP";

	/**
	 * 原图bitmap
	 */
	private Bitmap mPrimaryBitmap;
	private ImageView mIvPicture;

	/**
	 * Matrix shown on mIvPicture; initClipView gives it its starting fit and onTouch edits or
	 * replaces it.
	 */
	private Matrix mMatrix = new Matrix();
	/**
	 * Copy of mMatrix taken when a gesture starts; each ACTION_MOVE rebuilds from it, so offsets
	 * and scales are measured from the gesture start rather than added up per event.
	 */
	private Matrix mSavedMatrix = new Matrix();
	private UcActivityTitle mTitle;
	private Uri mBitmapUri;

	/**
	 * Source path from the Intent; it is also passed to compressImageAndSave and returned as the
	 * result.
	 */
	String mBitmapPath;
	Activity mActivity;
	// 动作标志
	private int mMode = NONE;

	// 两个手指的开始距离
	private float mOldDist = 1.0f;

	/**
	 * First finger position at ACTION_DOWN; drag offsets are measured from here.
	 */
	private PointF mStart = new PointF();
	/**
	 * Midpoint of the two fingers at ACTION_POINTER_DOWN; zoom scales about this point.
	 */
	private PointF mMid = new PointF();

	ClipView mClipView;

	/**
	 * 处理Handler
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OBTAIN_VIEW:
				// 获取完控件后，再次调用Clipview的初始化方法
				initClipView();
				break;
			default:
				break;
			}
		}
	};

	protected UcActivityTitle.TitleBtnCallback mTitleBtnCallback = new UcActivityTitle.TitleBtnCallback() {
		@Override
		public void onBtnClick(int code) {
			// click cancel
			if (UcActivityTitle.ON_LEFT_CLICK_CALL_BACK == code) {
				setResult(RESULT_CANCELED);
				finish();
				// click done
			} else if (UcActivityTitle.ON_RIGHT_CLICK_CALL_BACK == code) {

				// judge network status
				if (!ClipUtils.JudgeNetWorkStatus(mActivity)) {
					GlobalToast.showToast(ClipPictureActivity.this,
							getString(R.string.uc_component_network_unavailable),
							Toast.LENGTH_SHORT);
					return;
				}

				// The screenshot covers the whole window, so ClipView adds the title and status
				// bar heights to its frame position when cutting.
				Bitmap midBitmap = ClipUtils.takeScreenShot(ClipPictureActivity.this);

				Bitmap bitmap = mClipView.getClipBitmap(midBitmap);

				try {
					ClipUtils.compressImageAndSave(bitmap, mBitmapPath, 0);
				} catch (IOException e) {
					GlobalToast.showToast(ClipPictureActivity.this,
							getString(R.string.uc_component_network_unavailable),
							Toast.LENGTH_SHORT);
					e.printStackTrace();
					return;
				}

				// The caller receives only the path string; the bitmap itself is not put in the
				// Intent.
				Intent i = new Intent();
				i.putExtra(RESULT_KEY, mBitmapPath);
				setResult(RESULT_OK, i);
				finish();
			}

		}
	};

	private void resultFail() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.uc_component_activity_clip_picture);
		mActivity = this;
		initView();
		initDataFromIntent();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActivity = null;
		// Recycling frees the decoded pixels; the isRecycled check keeps a second recycle from
		// being attempted.
		if (mPrimaryBitmap != null && !mPrimaryBitmap.isRecycled()) {
			mPrimaryBitmap.recycle();
		}
		mPrimaryBitmap = null;
		mIvPicture = null;
		mMatrix.reset();
		mMatrix = null;
		mSavedMatrix.reset();
		mSavedMatrix = null;
		mStart = null;
		mMid = null;
	}

	private void initView() {
		mIvPicture = (ImageView) findViewById(R.id.iv_picture);
		mTitle = (UcActivityTitle) findViewById(R.id.clip_title);
	}

	/**
	 * 初始化
	 */
	private void initDataFromIntent() {
		Intent i = getIntent();
		if (i == null) {
			finish();
		} else if (i.hasExtra(PRIMARY_BITMAP_PATH) && !i.hasExtra(PRIMARY_BITMAP_URI)) {
			mBitmapPath = i.getStringExtra(PRIMARY_BITMAP_PATH);
			if (!TextUtils.isEmpty(mBitmapPath)) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(mBitmapPath);
					mPrimaryBitmap = BitmapFactory.decodeStream(fis);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				// A missing file or failed decode leaves the bitmap null, so the screen closes
				// before any view setup.
				if (mPrimaryBitmap == null) {
					finish();
					return;
				}
			}

			mIvPicture.setImageBitmap(mPrimaryBitmap);
			mIvPicture.postInvalidate();
			initEvent();
			initClipView();
		} else if (i.hasExtra(PRIMARY_BITMAP_PATH) && i.hasExtra(PRIMARY_BITMAP_URI)) {
			mBitmapPath = i.getStringExtra(PRIMARY_BITMAP_PATH);
			String uriStr = i.getStringExtra(PRIMARY_BITMAP_URI);
			Uri uri = Uri.parse(uriStr);
			if (uri != null) {
				mPrimaryBitmap = ClipUtils.decodeUriAsBitmap(this, uri);
			}
			mIvPicture.setImageBitmap(mPrimaryBitmap);
			mIvPicture.postInvalidate();
			initEvent();
			initClipView();
		}
		// Catches a failed URI decode and an Intent with no path extra; finish() does not end this
		// method, so the earlier steps have already run.
		if (mPrimaryBitmap == null) {
			finish();
		}
	}

	protected void initEvent() {
		mIvPicture.setOnTouchListener(this);
		mIvPicture.requestFocus();
		mTitle.setTitleBtnCallback(mTitleBtnCallback);
	}

	/**
	 * 初始化裁剪的View
	 */
	final void initClipView() {
		if (mClipView == null) {
			mClipView = (ClipView) findViewById(R.id.clip_circle_view);
		}
		int width = mClipView.getWidth();
		int height = mClipView.getHeight();
		if (width == 0 || mClipView == null) {
			// wait for load the width and height
			Message msg = mHandler.obtainMessage();
			msg.what = OBTAIN_VIEW;
			mHandler.sendMessage(msg);
			return;
		}
		// initBg gets the full display size and both bar heights so its frame can later be mapped
		// onto the full-screen screenshot.
		int statusBarHeight = ClipUtils.getStatusBarHeight(this);
		mClipView.initBg(ClipUtils.readDisplayMetrics(this).x, ClipUtils
				.readDisplayMetrics(this).y, mTitle.getMeasuredHeight(),
				statusBarHeight);

		Matrix m = new Matrix();

		// The picture is first resampled at the scale reSetImageMatrix computes for the view size;
		// mMatrix is then recomputed for the resampled bitmap. On OutOfMemoryError the original
		// bitmap is kept.
		ClipUtils.reSetImageMatrix(m, mPrimaryBitmap, width, height);
		try {
			mPrimaryBitmap = Bitmap.createBitmap(mPrimaryBitmap, 0, 0,
					mPrimaryBitmap.getWidth(), mPrimaryBitmap.getHeight(), m, true);
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
		}
		mIvPicture.setImageBitmap(mPrimaryBitmap);
		ClipUtils.reSetImageMatrix(mMatrix, mPrimaryBitmap, width, height);
		mIvPicture.getImageMatrix().reset();
		mIvPicture.setImageMatrix(mMatrix);
		mIvPicture.invalidate();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// Masking drops the pointer-index bits, so a second finger's down and up reach the POINTER
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 手指压下屏幕
		case MotionEvent.ACTION_DOWN:
			mSavedMatrix.set(mMatrix);
			// 设置初始点位置
			mStart.set(event.getX(), event.getY());
			mMode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The 10 px threshold ignores a second touch that lands almost on the first; such a
			// touch keeps the current mode.
			mOldDist = ClipUtils.spacing(event);
			// 如果连续两点距离大于10，则判定为多点模式
			if (mOldDist > 10f) {
				mSavedMatrix.set(mMatrix);
				ClipUtils.midPoint(mMid, event);
				mMode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture; the remaining finger does not drag again until
			// a new ACTION_DOWN.
			mMode = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMode == DRAG) {
				mMatrix.set(mSavedMatrix);
				mMatrix.postTranslate(event.getX() - mStart.x, event.getY() - mStart.y); // 平移
			} else if (mMode == ZOOM) {
				float newDist = ClipUtils.spacing(event);
				// tempMatrix starts as the current matrix, so a spacing of 10 px or less leaves
				// the image unchanged.
				Matrix tempMatrix = new Matrix(mMatrix);
				if (newDist > 10f) {
					tempMatrix.set(mSavedMatrix);
					// Example: fingers that started 200 px apart and are now 300 px apart give
					// tScale 1.5, applied about mMid to the saved matrix.
					float tScale = newDist / mOldDist;
					tempMatrix.postScale(tScale, tScale, mMid.x, mMid.y);
				}

				float[] tempValues = new float[9];
				tempMatrix.getValues(tempValues);
				// The limits apply to the total scale in the matrix, including the starting fit. A
				// candidate above 2 or below 0.1 on either axis is dropped, and the last accepted
				// matrix stays.
				if (tempValues[Matrix.MSCALE_X] > 2f || tempValues[Matrix.MSCALE_Y] > 2f
						|| tempValues[Matrix.MSCALE_X] < 0.1f || tempValues[Matrix.MSCALE_Y] < 0.1f) {
					// 超出缩放范围，不更新矩阵
				} else {
					mMatrix = new Matrix(tempMatrix);
				}
			}
			break;
		default:
			break;
		}
		// Applied on every event, even when nothing changed.
		view.setImageMatrix(mMatrix);
		// Returning true keeps the later moves and ups of this gesture coming to this listener.
		return true;
	}

}
