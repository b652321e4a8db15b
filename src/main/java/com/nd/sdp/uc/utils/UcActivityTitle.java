/*
 * Builds a title bar by inflating a layout into this RelativeLayout and then reading styled XML
 * attributes to set the title text, the bar background, and each side button's visibility, text,
 * size, background and text color. Construction runs in a fixed order: inflate, look up the child
 * views, apply the attributes, then wire up click handling. That order lets event wiring read the
 * visibility that the attributes chose. Both button clicks go through one listener, which forwards
 * ON_LEFT_CLICK_CALL_BACK or ON_RIGHT_CLICK_CALL_BACK to an optional TitleBtnCallback. The show,
 * hide and enable methods keep each button's enlarged touch area in step with its state.
 */
package com.nd.sdp.uc.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.uc.R;

import java.util.List;

public class UcActivityTitle extends RelativeLayout{

	/**
	 * Type codes passed to TitleBtnCallback.onBtnClick, so that one callback can tell the two
	 * buttons apart.
	 */
	public static final int ON_LEFT_CLICK_CALL_BACK = 0x101;
	public static final int ON_RIGHT_CLICK_CALL_BACK = 0x102;
	private RelativeLayout rlCommonActivityTitle;
	Button mBtnTitleLeft;
	private TextView mTvTitleText;
	Button mBtnTitleRight;
	private Context mContext;
	private boolean mbAnimateOver = true;
	/**
	 * Set by setTitleBtnCallback; while it is null, clicks on either button do nothing.
	 */
	TitleBtnCallback mTitleBtnCallback;
	private final long duration = 500;
	
	public interface TitleBtnCallback{
		public void onBtnClick(int type);
	}
	/**
	 * Shared by both buttons and dispatched on the clicked view's id; any other id is ignored.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(R.id.btnTitleLeft == id) {
				if(mTitleBtnCallback != null) {
					mTitleBtnCallback.onBtnClick(ON_LEFT_CLICK_CALL_BACK);
				}
			} else if(R.id.btnTitleRight == id) {
				if(mTitleBtnCallback != null) {
					mTitleBtnCallback.onBtnClick(ON_RIGHT_CLICK_CALL_BACK);
				}
			}
			
		}
	};
	
	public UcActivityTitle(Context context) {
		super(context);
		init(context, null, 0);
	}

	public UcActivityTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public UcActivityTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}
	
	/**
	 * Views must be found before initAttributes runs, because it writes the buttons' layout
	 * params, text and colors. initEvent comes last because it reads the visibility the attributes
	 * set. The TypedArray is recycled right after use and must not be read later.
	 */
	private void init(Context context, AttributeSet attrs, int defStyle) {
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.uc_component_activity_title, this, true);
		initView();
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.UcActivityTitle,
				defStyle, 0);
		initAttributes(a);
		a.recycle();
		initEvent();
	}
	
	private void initView() {
		// Alias for this view itself, so the background setters below color the whole title bar.
		rlCommonActivityTitle = this;
		mBtnTitleLeft = (Button)findViewById(R.id.btnTitleLeft);
		mTvTitleText = (TextView)findViewById(R.id.tvTitleText);
		mBtnTitleRight = (Button)findViewById(R.id.btnTitleRight);
		UcComponentUtils.dipToPx(mContext, 10);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
	}
	
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private void initAttributes(TypedArray typeArr) {
		
		// Pixel fallback for either button's width or height when that attribute is absent.
		int defaultBtnSize = mContext.getResources().getDimensionPixelSize(R.dimen.dip_size_25);
		// 显示左边按钮,默认不显示
		if(typeArr.getBoolean(R.styleable.UcActivityTitle_uc_component_showLeftBtn, false)) {
			mBtnTitleLeft.setVisibility(View.VISIBLE);
		} else {
			mBtnTitleLeft.setVisibility(View.GONE);
		}
		
		// 设置标题
		String title = typeArr.getString(R.styleable.UcActivityTitle_uc_component_titleText);
		if(title == null) {
			title = "";
		}
		mTvTitleText.setText(title);
		
		// 设置标题文字背景
		int titleTextBgResId = typeArr.getResourceId(R.styleable.UcActivityTitle_uc_component_titleTextBackground, -1);
		// -1 is the "not set" value passed to getResourceId; only a real resource id replaces the
		// layout's own background.
		if(titleTextBgResId >= 0) {
			mTvTitleText.setBackgroundResource(titleTextBgResId);
		}
		
		// 设置左边按钮属性
		String btnLeftTitle = typeArr.getString(R.styleable.UcActivityTitle_uc_component_leftBtnText);
		if(!TextUtils.isEmpty(btnLeftTitle)) {
			mBtnTitleLeft.setText(btnLeftTitle);
		}
		int leftHeight;
		int leftWidth;
		// hasValue keeps the pixel default when the attribute is missing. getLayoutDimension also
		// accepts match_parent and wrap_content, which arrive as negative constants.
		if(typeArr.hasValue(R.styleable.UcActivityTitle_uc_component_leftBtnHeight)) {
			leftHeight = typeArr.getLayoutDimension(R.styleable.UcActivityTitle_uc_component_leftBtnHeight, defaultBtnSize);
		} else {
			leftHeight = defaultBtnSize;
		}
		if(typeArr.hasValue(R.styleable.UcActivityTitle_uc_component_leftBtnWidth)) {
			leftWidth = typeArr.getLayoutDimension(R.styleable.UcActivityTitle_uc_component_leftBtnWidth, defaultBtnSize);
		} else {
			leftWidth = defaultBtnSize;
		}
		// The layout params are edited in place without requestLayout; this relies on running
		// during construction, before the first layout pass.
		mBtnTitleLeft.getLayoutParams().height = leftHeight;
		mBtnTitleLeft.getLayoutParams().width = leftWidth;
		int leftBtnBgResId = typeArr.getResourceId(R.styleable.UcActivityTitle_uc_component_leftBtnBackground, -1);
		if(leftBtnBgResId >= 0) {
			mBtnTitleLeft.setBackgroundResource(leftBtnBgResId);
		}
		// Defaults to white. If the id does not resolve to a color state list, the catch falls
		// back to plain white.
		int leftBtnTextColorId = typeArr.getResourceId(R.styleable.UcActivityTitle_uc_component_leftBtnTextColor, R.color.white);
		try {
			mBtnTitleLeft.setTextColor(getResources().getColorStateList(leftBtnTextColorId));
		} catch (Resources.NotFoundException e) {
			mBtnTitleLeft.setTextColor(getResources().getColor(R.color.white));
		}
		
		// 设置标题背景
		int titleBackgroundResId = typeArr.getResourceId(R.styleable.UcActivityTitle_uc_component_titleBackground, -1);
		if(titleBackgroundResId >= 0) {
			rlCommonActivityTitle.setBackgroundResource(titleBackgroundResId);
		}
		
		// 设置标题文字颜色
		int titleTextColorId = typeArr.getResourceId(R.styleable.UcActivityTitle_uc_component_titleTextColor, R.color.white);
		try {
			mTvTitleText.setTextColor(getResources().getColorStateList(titleTextColorId));
		} catch (Resources.NotFoundException e) {
			mTvTitleText.setTextColor(getResources().getColor(R.color.white));
		}
		
		// 显示右边按钮,默认不显示
		if(typeArr.getBoolean(R.styleable.UcActivityTitle_uc_component_showRightBtn, false)) {
			mBtnTitleRight.setVisibility(View.VISIBLE);
		} else {
			mBtnTitleRight.setVisibility(View.GONE);
		}
		
		// 设置右边按钮属性
		String btnRightTitle = typeArr.getString(R.styleable.UcActivityTitle_uc_component_rightBtnText);
		if(!TextUtils.isEmpty(btnRightTitle)) {
			mBtnTitleRight.setText(btnRightTitle);
		}
		int rightHeight;
		int rightWidth;
		if(typeArr.hasValue(R.styleable.UcActivityTitle_uc_component_rightBtnHeight)) {
			rightHeight = typeArr.getLayoutDimension(R.styleable.UcActivityTitle_uc_component_rightBtnHeight, defaultBtnSize);
		} else {
			rightHeight = defaultBtnSize;
		}
		if(typeArr.hasValue(R.styleable.UcActivityTitle_uc_component_rightBtnWidth)) {
			rightWidth = typeArr.getLayoutDimension(R.styleable.UcActivityTitle_uc_component_rightBtnWidth, defaultBtnSize);
		} else {
			rightWidth = defaultBtnSize;
		}
		mBtnTitleRight.getLayoutParams().height = rightHeight;
		mBtnTitleRight.getLayoutParams().width = rightWidth;
		int rightBtnBgResId = typeArr.getResourceId(R.styleable.UcActivityTitle_uc_component_rightBtnBackground, -1);
		if(rightBtnBgResId >= 0) {
			mBtnTitleRight.setBackgroundResource(rightBtnBgResId);
		}
		int rightBtnTextColorId = typeArr.getResourceId(R.styleable.UcActivityTitle_uc_component_rightBtnTextColor, R.color.white);
		try {
			mBtnTitleRight.setTextColor(getResources().getColorStateList(rightBtnTextColorId));
		} catch (Resources.NotFoundException e) {
			mBtnTitleRight.setTextColor(getResources().getColor(R.color.white));
		}
	}
	
	/**
	 * Touch areas are enlarged only for buttons that the attributes made visible; a hidden button
	 * instead clears the delegate on its parent.
	 */
	private void initEvent() {
		mBtnTitleLeft.setOnClickListener(mOnClickListener);
		if(mBtnTitleLeft.getVisibility() == View.VISIBLE) {
			setLeftTouchDelegate(true);
		} else {
			setLeftTouchDelegate(false);
		}
		mBtnTitleRight.setOnClickListener(mOnClickListener);
		if(mBtnTitleRight.getVisibility() == View.VISIBLE) {
			setRightTouchDelegate(true);
		} else {
			setRightTouchDelegate(false);
		}
	}
	
	// 扩大左边按钮的点击区域
	private void setLeftTouchDelegate(boolean bSetTouch) {
		// The delegate lives on the button's parent, and a view holds a single TouchDelegate, so
		// each call replaces whatever delegate that parent had.
		final View parent = (View)mBtnTitleLeft.getParent();
		if(bSetTouch) {
			// Posted so that getHitRect runs after layout, when the button has real bounds. The 50
			// is raw pixels added on each side: a 40x40 hit rect at (10,10) becomes the 140x140
			// area from (-40,-40) to (100,100).
			parent.post( new Runnable() {
			    public void run() {
			        final int touchThreshold = 50;
			        final Rect bounds = new Rect();  
			        mBtnTitleLeft.getHitRect(bounds);
			        bounds.top -= touchThreshold;
			        bounds.bottom += touchThreshold;
			        bounds.left -= touchThreshold;
			        bounds.right += touchThreshold;
			        parent.setTouchDelegate( new TouchDelegate(bounds, mBtnTitleLeft));
			    }
			});
		} else {
			parent.setTouchDelegate(null);
		}
	}
	
	// 扩大右边按钮的点击区域
	private void setRightTouchDelegate(boolean bSetTouch) {
		// Same as the left-button version: 50 pixels of expansion per side, posted to run after
		// layout.
		final View parent = (View)mBtnTitleRight.getParent();
		if(bSetTouch) {
			parent.post( new Runnable() {
			    public void run() {
			        final int touchThreshold = 50;
			        final Rect bounds = new Rect();  
			        mBtnTitleRight.getHitRect(bounds);
			        bounds.top -= touchThreshold;
			        bounds.bottom += touchThreshold;
			        bounds.left -= touchThreshold;
			        bounds.right += touchThreshold;
			        parent.setTouchDelegate( new TouchDelegate(bounds, mBtnTitleRight));
			    }
			});
		} else {
			parent.setTouchDelegate(null);
		}
	}
	
	/**
	 * Resolves the string resource through the stored context, then takes the String path,
	 * including ellipsizing.
	 */
	public void setTitleText(int stringId) {
		String text = mContext.getString(stringId);
		setTitleText(text);
	}
	
	/**
	 * Null or empty text becomes an empty string before ellipsizing, so the title is cleared
	 * rather than left unchanged.
	 */
	public void setTitleText(String text) {
		if(TextUtils.isEmpty(text))
			text = "";
		initTitleText(text);	
	}
	
	public void setTitleTextColor(int colorId) {
		mTvTitleText.setTextColor(getResources().getColor(colorId));
	}
	
	// 按屏幕宽度减去左右按钮区域后的可用宽度截断标题
	private void initTitleText(String text) {
		// UNSPECIFIED specs let each button's parent report its natural width regardless of the
		// current constraints.
		int w = MeasureSpec.makeMeasureSpec(0,
		          MeasureSpec.UNSPECIFIED);
		int h = MeasureSpec.makeMeasureSpec(0,
		          MeasureSpec.UNSPECIFIED);
		
		// The margin resource is doubled and added to each side. Example: on a 1080 px screen with
		// 120 px button parents and a margin of 30 px (doubled to 60), the title gets 1080 − 180 −
		// 180 = 720 px.
		int leftBtnMargin = (int)mContext.getResources().getDimension(R.dimen.dip_size_10);
		leftBtnMargin = leftBtnMargin * 2;
		View lLayout = (View)mBtnTitleLeft.getParent();                      
		lLayout.measure(w, h);
		int leftWidth = lLayout.getMeasuredWidth() + leftBtnMargin;
		
		View rLayout = (View)mBtnTitleRight.getParent();
		rLayout.measure(w, h);
		int rightWidth = rLayout.getMeasuredWidth() + leftBtnMargin;
		
		// The context must be an Activity here, or the cast throws ClassCastException. The full
		// display width is used, not this view's own width.
		Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay(); 
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int maxAbleWidth = dm.widthPixels;
		
		maxAbleWidth = maxAbleWidth - leftWidth - rightWidth;
		// Measured with the title's current paint, so change the text size before setting the
		// text. The ellipsis goes at the end.
		CharSequence ell = TextUtils.ellipsize(text,mTvTitleText.getPaint(),maxAbleWidth, TextUtils.TruncateAt.END);
		mTvTitleText.setText(ell);
	}
	
	public void setTitleBackgroundColor(int colorId) {
		rlCommonActivityTitle.setBackgroundColor(mContext.getResources().getColor(colorId));
	}
	
	public void setTitlebackgourndResource(int resId) {
		rlCommonActivityTitle.setBackgroundResource(resId);
	}
	
	/**
	 * Replaces any earlier callback; passing null silences both buttons.
	 */
	public void setTitleBtnCallback(TitleBtnCallback btnCall) {
		mTitleBtnCallback = btnCall;
	}
	
	// 显示左边的按钮
	public void showLeftBtn() {
		// Visibility is set first, so the posted hit-rect read sees the shown button.
		mBtnTitleLeft.setVisibility(VISIBLE);
		setLeftTouchDelegate(true);
	}
	
	// 隐藏左边的按钮
	public void hideLeftBtn() {
		mBtnTitleLeft.setVisibility(GONE);
		setLeftTouchDelegate(false);
	}
	
	// 设置左边的按钮是否可用
	public void setLeftBtnEnabel(boolean enable) {
		// Disabling also removes the enlarged touch area; enabling posts it again while the button is visible.
		mBtnTitleLeft.setEnabled(enable);
		setLeftTouchDelegate(enable && mBtnTitleLeft.getVisibility() == View.VISIBLE);
	}
	
	// 设置左边的按钮背景图片
	public void setLeftBtnBackground(int resId) {
		mBtnTitleLeft.setBackgroundResource(resId);
	}
	
	// 设置左边按钮文字颜色
	public void setLeftBtnTextColor(int colorId) {
		mBtnTitleLeft.setTextColor(getResources().getColor(colorId));
	}
	
	// 设置左边按钮文字大小
	public void setLeftBtnTextSize(int size) {
		// size is a dimension resource id, not a number. Its pixel value is converted back to sp
		// because setTextSize(float) takes sp.
		float fontSize = UcComponentUtils.getDiminesSpValue(mContext, size);
		mBtnTitleLeft.setTextSize(fontSize);
	}
	
	// 设置左边按钮标题
	public void setLeftBtnText(CharSequence text) {
		mBtnTitleLeft.setText(text);
	}
	
	// 显示右边的按钮
	public void showRightBtn() {
		mBtnTitleRight.setVisibility(VISIBLE);
		setRightTouchDelegate(true);
	}
	
	// 隐藏右边的按钮
	public void hideRightBtn() {
		mBtnTitleRight.setVisibility(GONE);
		setRightTouchDelegate(false);
	}
	
	// 设置右边的按钮是否可用
	public void setRightBtnEnabel(boolean enable) {
		// Mirrors the left-button version: the touch area is kept only while the button is both
		// enabled and visible.
		mBtnTitleRight.setEnabled(enable);
		setRightTouchDelegate(enable && mBtnTitleRight.getVisibility() == View.VISIBLE);
	}
	
	// 设置右边的按钮背景图片
	public void setRightBtnBackground(int resId) {
		mBtnTitleRight.setBackgroundResource(resId);
	}
	
	// 设置右边按钮文字颜色
	public void setRightBtnTextColor(int colorId) {
		mBtnTitleRight.setTextColor(getResources().getColor(colorId));
	}
	
	// 设置右边按钮文字大小
	public void setRightBtnTextSize(int size) {
		float fontSize = UcComponentUtils.getDiminesSpValue(mContext, size);
		mBtnTitleRight.setTextSize(fontSize);
	}
	
	// 设置右边按钮标题
	public void setRightBtnText(CharSequence text) {
		mBtnTitleRight.setText(text);
	}
	
	// 设置标题的最大长度
	public void setTitleMaxLength(int maxLen) {
		// Replaces every existing filter on the title with a single LengthFilterWithEllipsis built
		// from maxLen.
		mTvTitleText.setFilters(new InputFilter[]{new LengthFilterWithEllipsis(maxLen)});
	}
	
	/**
	 * Returns true when the front task's top activity has the same class as this view's context.
	 * For an Activity context, it also returns true when the top activity matches that activity's
	 * parent class, compared case-insensitively. getRunningTasks(1) asks only for the front task;
	 * an empty list gives false.
	 */
	private boolean satisfyToAnimate(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);  
        for (ActivityManager.RunningTaskInfo info : runningTaskInfo)  {
        	String currentActivity = info.topActivity.getClassName();
        	if(currentActivity.equals(mContext.getClass().getName())) {
        		return true;
        	} else if(mContext instanceof Activity) {
        		Activity lParent = ((Activity)mContext).getParent();
        		if(lParent != null) {
        			String parentClazzName = lParent.getClass().getName();
                	if(currentActivity.equalsIgnoreCase(parentClazzName)) {
                		return true;
                	}
        		}
        		
        	}
        }

        return false;
        	
    }
	
}
