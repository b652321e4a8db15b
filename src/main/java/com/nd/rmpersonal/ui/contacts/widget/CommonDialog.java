/*
 * Builds a title, content and two-button dialog from one layout, filling it with the strings
 * passed to the constructor. onCreate sizes the window's width from the display, then initViews
 * lets subclasses swap in their own title, content or button views through three hooks that return
 * null by default; a null hook keeps the layout's stock views. The default buttons route clicks
 * through small listener classes back to onLeftButtonClick and onRightButtonClick, which notify
 * the registered ButtonClickListener and then dismiss.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;

public class CommonDialog extends Dialog {
	protected Context context;
	protected String title;
	protected String titleContent;
	protected String tip;
	protected String leftButtonText;
	protected String rightButtonText;
	protected LinearLayout titleContainer;
	protected TextView titleView;
	protected TextView titleDotView;
	protected TextView titleContentView;
	protected FrameLayout contentContainer;
	protected TextView tipView;
	protected FrameLayout buttonContainer;
	protected TextView leftButton;
	protected TextView rightButton;
	protected View bottomDivider;
	protected View topDivider;

	/**
	 * Always set to the tag-select dialog layout by the constructor.
	 */
	private int layoutId = 0;

	public CommonDialog(Context context, String title, String titleContent,String tip,
						String leftButtonText, String rightButtonText, int theme) {
		super(context, theme);
		this.context = context;

		this.title = title;
		this.titleContent = titleContent;
		this.tip = tip;
		this.leftButtonText = leftButtonText;
		this.rightButtonText = rightButtonText;

		layoutId = R.layout.dialog_tag_select_dlg;
	}

	protected ButtonClickListener buttonClickListener;

	public void setOnClickListener(ButtonClickListener listener) {
		this.buttonClickListener = listener;
	}

	/**
	 * Receives clicks on the default buttons just before the dialog dismisses itself.
	 */
	public interface ButtonClickListener {
		void onRightBtnClicked();
		void onLeftBtnClicked();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features can't be requested once content
		// has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
		initViews();
	}

	private void initViews() {
		WindowManager windowManager= (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params=this.getWindow().getAttributes();

		// Width is the display width in portrait and the display height in landscape; the factor 8
		// / 8 leaves the value unchanged. For example, a 1080 x 1920 screen gives 1080 in both
		// orientations.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			params.width = windowManager.getDefaultDisplay().getWidth() * 8 / 8;
		} else {
			params.width = windowManager.getDefaultDisplay().getHeight() * 8 / 8;
		}
		getWindow().setAttributes(params);
		bottomDivider = findViewById(R.id.view_divider_bottom);
		topDivider= findViewById(R.id.view_divider_top);
		// A non-null custom title replaces the container's children. The title fields then stay
		// null, so setTitle and setTitleContent do nothing.
		View titleView = createTitleView();
		titleContainer = (LinearLayout)findViewById(R.id.container_title);
		if (titleView != null) {
			titleContainer.removeAllViews();
			titleContainer.addView(titleView);
		} else {
			this.titleView = (TextView)findViewById(R.id.tv_title);
			this.titleDotView=(TextView)findViewById(R.id.tv_title_dot);
			this.titleContentView=(TextView)findViewById(R.id.tv_title_content);
			if (!TextUtils.isEmpty(title)) {
				this.titleView.setText(title);
			}
			if (!TextUtils.isEmpty(titleContent)) {
				this.titleContentView.setText(titleContent);
			}
		}
		// Writes the stored strings again into the default title views, replacing any layout text
		// even when a string is empty or null.
		setTitle(title);
		setTitleContent(titleContent);

		View contentView = createContentView();
		contentContainer = (FrameLayout)findViewById(R.id.container_content);
		if (contentView != null) {
			contentContainer.removeAllViews();
			contentContainer.addView(contentView);
		} else {
			tipView = (TextView) findViewById(R.id.tv_content);
			if (!TextUtils.isEmpty(tip)) {
				tipView.setText(tip);
			}
		}

		// Only the default buttons get click listeners and the bottom divider, so a custom button
		// view must dispatch its own clicks. An empty left text hides the left button, while an
		// empty right text keeps the layout's label.
		View buttonView = createButtonView();
		buttonContainer = (FrameLayout)findViewById(R.id.container_button);
		if (buttonView != null) {
			buttonContainer.removeAllViews();
			buttonContainer.addView(buttonView);
		} else {
			setBottomDividerVisible(true);
			leftButton = (TextView) findViewById(R.id.btn_left);
			if (TextUtils.isEmpty(leftButtonText)) {
				leftButton.setVisibility(View.GONE);
			} else {
				leftButton.setText(leftButtonText);
			}
			rightButton = (TextView) findViewById(R.id.btn_right);
			if (!TextUtils.isEmpty(rightButtonText)) {
				rightButton.setText(rightButtonText);
			}
			leftButton.setOnClickListener(new LeftButtonClickListener(this));
			rightButton.setOnClickListener(new RightButtonClickListener(this));
		}
	}

	protected View createTitleView() {
		return null;
	}

	protected View createContentView() {
		return null;
	}

	protected View createButtonView() {
		return null;
	}

	/**
	 * Notifies the listener first, then dismisses in every case, even with no listener set.
	 */
	protected void onRightButtonClick() {
		if (buttonClickListener != null) {
			buttonClickListener.onRightBtnClicked();
		}
		dismiss();
	}

	protected void onLeftButtonClick() {
		if (buttonClickListener != null) {
			buttonClickListener.onLeftBtnClicked();
		}
		dismiss();
	}


	/**
	 * Works only after onCreate with the default content view. Earlier, or with custom content,
	 * the new text is dropped and not kept for later. setTitle and setTitleContent behave the same
	 * way for the title views.
	 */
	public void setTip(String tip) {
		if (tipView != null) {
			this.tip = tip;
			this.tipView.setText(this.tip);
		}
	}
	public void setTitle(String title) {
		if (titleView != null) {
			this.title = title;
			this.titleView.setText(this.title);
		}
	}
	public void setTitleContent(String titleContent){
		if(titleContentView!=null){
			this.titleContent=titleContent;
			this.titleContentView.setText(this.titleContent);
		}
	}

	/**
	 * Has no effect before onCreate or when custom buttons have replaced the defaults.
	 */
	public void setLeftButtonVisible(boolean visible) {
		if (leftButton != null) {
			if(visible)leftButton.setVisibility(View.VISIBLE);
			else leftButton.setVisibility(View.GONE);
		}
	}

	public void setTopDividerVisible(boolean visible){
		if(topDivider!=null){
			topDivider.setVisibility(visible?View.VISIBLE:View.GONE);
		}
	}
	public void setBottomDividerVisible(boolean visible){
		if(bottomDivider!=null){
			bottomDivider.setVisibility(visible?View.VISIBLE:View.GONE);
		}
	}
}
