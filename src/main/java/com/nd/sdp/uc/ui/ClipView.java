/*
 * Draws a dimmed overlay with a clear square window and a white outline, and cuts the picture
 * inside that window out of a full-screen screenshot. initBg must run before getClipBitmap,
 * because it computes the frame geometry both methods use and installs the overlay as the view
 * background. The overlay is built in offscreen bitmaps combined with Porter-Duff modes, and the
 * crop is then drawn into a new square bitmap.
 */
package com.nd.sdp.uc.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 裁切头像自定义控件
 */
public class ClipView extends View {

	/**
	 * 画笔背景色
	 */
	private static final int BG_COLOR = 0x7f000000;

	/**
	 * 截图框的大小
	 * 
	 */
	private int mRectSize;

	/**
	 * 截图左边距
	 */
	private int mRectLeft;
	/**
	 * 截图上偏差
	 */
	private int mRectTop;
	/**
	 * 截图右边距
	 */
	private int mRectRight;
	/**
	 * 截图下边距
	 */
	private int mRectBottom;

	/**
	 * 标题栏高度
	 */
	private int mActionBarHeight;

	/**
	 * 状态栏高度
	 */
	private int mStatusBarHeight;

	/**
	 * 屏幕的宽度
	 */
	private int mScreenWidth;

	/**
	 * 屏幕的高度
	 */
	private int mScreenHeight;

	/**
	 * 屏幕高度减去状态栏和标题栏后的高度
	 */
	private int mBitmapHeight;

	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClipView(Context context) {
		super(context);
	}

	 /**
	  * Sizes are in pixels. The view is taken to start below the title and status bars and to span
	  * the rest of the screen, so mBitmapHeight is its height.
	  */
	 @SuppressWarnings("deprecation")
	public void initBg(int ScreenWidth, int ScreenHeight, int actionBarHeight,
			 int statusBarHeight) {
		this.mScreenWidth = ScreenWidth;
		this.mScreenHeight = ScreenHeight;
		this.mActionBarHeight = actionBarHeight;
		this.mStatusBarHeight = statusBarHeight;

		// 实际中间截取的图片的高度
		mBitmapHeight = mScreenHeight - mActionBarHeight - mStatusBarHeight;

		// Example: a width of 1080 gives mRectSize 667 and mRectLeft 206; a height of 1920 with
		// bars of 144 and 72 gives mBitmapHeight 1704 and mRectTop 518.
		mRectSize = (int) (mScreenWidth * 0.618);
		mRectLeft = (mScreenWidth - mRectSize) / 2;
		mRectTop = (mBitmapHeight - mRectSize) / 2;
		mRectRight = mRectLeft + mRectSize;
		mRectBottom = mRectTop + mRectSize;

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);// 消除毛刺

		// 画一张半透明黑色的bitmap
		Bitmap backRound = Bitmap.createBitmap(mScreenWidth, mBitmapHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvatemp = new Canvas(backRound);
		Rect rect = new Rect(0, 0, mScreenWidth, mBitmapHeight);
		p.setColor(BG_COLOR);
		canvatemp.drawRect(rect, p);
		canvatemp.drawBitmap(backRound, rect, rect, p);
		canvatemp.saveLayer(new RectF(rect), p, Canvas.ALL_SAVE_FLAG);
		canvatemp.restore();
		p.reset();

		// 把中间需要截掉的部分变透明
		Bitmap leftAndRightBitmap = Bitmap.createBitmap(mScreenWidth,
				mBitmapHeight, Bitmap.Config.ARGB_8888);
		Path path = new Path();
		Canvas leftAndRightCanvas = new Canvas(leftAndRightBitmap);

		Drawable mDrawableBackGroud = new BitmapDrawable(backRound);
		p.setColor(0xffffffff);// 设置画笔颜色为白色

		Rect layerRect = new Rect(0, 0, mScreenWidth, mBitmapHeight);
		p.setFlags(Paint.ANTI_ALIAS_FLAG);

		// 先用白色画一个正方形把中间挖掉一块
		p.setStyle(Paint.Style.FILL);
		path.addRect(new RectF(mRectLeft, mRectTop, mRectRight, mRectBottom),
				Path.Direction.CW);
		path.close();// 使这些点构成封闭的线
		// Opaque white square on a transparent bitmap marks the window to keep clear.
		leftAndRightCanvas.drawPath(path, p);

		// 设置到目标图像边界的方式（前面图像慢慢变成背后图像的方式）
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		mDrawableBackGroud.setBounds(0, 0, mScreenWidth, mBitmapHeight);
		// 在画布上重新画色着色
		leftAndRightCanvas.saveLayer(new RectF(layerRect), p, Canvas.ALL_SAVE_FLAG);

		// 把原来的背景绘制到Layer上（重新着色）
		mDrawableBackGroud.draw(leftAndRightCanvas);
		leftAndRightCanvas.restore();
		p.reset();

		path.reset();

		// Its pixels are already drawn into leftAndRightBitmap, so it is no longer needed.
		backRound.recycle();

		// 制作边框
		Bitmap borderBitmap = Bitmap.createBitmap(mScreenWidth, mBitmapHeight,
				Bitmap.Config.ARGB_8888);

		Canvas borderCanvas = new Canvas(borderBitmap);

		Drawable mDrawable = new BitmapDrawable(leftAndRightBitmap);
		p.setStyle(Paint.Style.STROKE);// 设置画笔不填充
		p.setStrokeWidth(2);// 设置画笔线宽
		p.setColor(0xffffffff);// 设置画笔颜色为白色

		RectF rectForBorder = new RectF(0, 0, mScreenWidth, mBitmapHeight);
		p.setFlags(Paint.ANTI_ALIAS_FLAG);

		// 画出边框
		path.addRect(
				new RectF(mRectLeft - 1, mRectTop - 1, mRectRight + 1,
						mRectBottom + 1), Path.Direction.CW);
		path.close();// 使这些点构成封闭的线

		borderCanvas.drawPath(path, p);
		// DST_OVER draws the dimmed layer underneath the outline already on borderCanvas, so the
		// outline stays on top.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
		mDrawable.setBounds(0, 0, mScreenWidth, mBitmapHeight);
		// 在画布上重新画色着色
		borderCanvas.saveLayer(rectForBorder, p, Canvas.ALL_SAVE_FLAG);

		mDrawable.draw(borderCanvas);
		borderCanvas.restore();
		p.reset();

		path.reset();
		leftAndRightBitmap.recycle();
		// The background drawable is stretched to the view, so the frame lines up only when the
		// view matches the screen width and mBitmapHeight.
		setBackgroundDrawable(new BitmapDrawable(borderBitmap));

	}

	/**
	 * 得到控件里的图片，只包括裁剪框的。
	 */
	public Bitmap getClipBitmap(Bitmap middleBitmap) {

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);// 消除毛刺
		p.setStyle(Paint.Style.FILL);// 设置画笔填充的样式
		p.setColor(0xffffffff);// 设置画笔颜色为白色

		// middleBitmap is in window coordinates, so both bar heights are added to mRectTop; the 3
		// px inset skips the outline. With the numbers above the cut is 664 px square at x 209, y
		// 737. The region must lie inside middleBitmap or createBitmap throws.
		Bitmap squareBitmap = Bitmap.createBitmap(middleBitmap, mRectLeft + 3,
				mRectTop + mActionBarHeight + mStatusBarHeight + 3, mRectSize - 3,
				mRectSize - 3);

		Bitmap circleBitmap = Bitmap.createBitmap(mRectSize, mRectSize,
				Bitmap.Config.ARGB_8888);// 创建一个与截图框一样大的bitmap

		Drawable mDrawableBackGroud = new BitmapDrawable(squareBitmap);

		Canvas backGroundCanvas = new Canvas(circleBitmap);

		RectF RectForCircle = new RectF(0, 0, mRectSize, mRectSize);

		// 先用白色画满整个正方形
		RectF RectForLeft = new RectF(0, 0, mRectSize, mRectSize);
		Path path = new Path();
		path.addRect(RectForLeft, Path.Direction.CW);
		path.close();// 使这些点构成封闭的线
		backGroundCanvas.drawPath(path, p);

		// 修改形状
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// These bounds stretch the crop, which is 3 px smaller, to the full mRectSize output.
		mDrawableBackGroud.setBounds(0, 0, mRectSize, mRectSize);
		// 在画布上重新画色着色
		backGroundCanvas.saveLayer(RectForCircle, p, Canvas.ALL_SAVE_FLAG);

		// 把原来的背景绘制到Layer上（重新着色）
		mDrawableBackGroud.draw(backGroundCanvas);
		backGroundCanvas.restore();
		p.reset();

		path.reset();

		return circleBitmap;
	}

}
