/*
 * Modal loading indicator: a dialog in the LoadingDialog style with a spinner rotated by a linear
 * animation and an optional tip text. The views and animation are created only in onCreate, which
 * the platform runs on the first show. For that reason show and dismiss check for null before
 * touching the spinner. The spin restarts on each later show and is cleared on dismiss.
 */
package com.nd.rmpersonal.ui.login.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;

public class LoadingDialog extends Dialog {

	private Context appContext;
	private Animation rotateAnimation;
	private RelativeLayout spinnerLayout;
	private TextView tipText;
	private LinearLayout tipContainer;
	private String message;

	public LoadingDialog(Context context, String message) {
		super(context, R.style.LoadingDialog);
		// Only the application context is kept, and it is used to load the animation; the dialog
		// itself is built on the given context.
		this.appContext = context.getApplicationContext();
		this.message = message;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_view);
		// 设置进度条
		spinnerLayout = (RelativeLayout) findViewById(R.id.loading_rl);
		initAnimation();
		tipContainer = (LinearLayout) findViewById(R.id.loading_tip_content_ll);
		tipText = (TextView) findViewById(R.id.loading_tip_content_tv);
		// 设置内容
		if (TextUtils.isEmpty(message)) {
			tipText.setVisibility(View.INVISIBLE);
		} else {
			tipText.setVisibility(View.VISIBLE);
			tipText.setText(message);
		}

		// 开始旋转的动画
		startSpin();
	}

	/**
	 * A linear interpolator makes the rotation run at a constant rate.
	 */
	private void initAnimation() {
		rotateAnimation = AnimationUtils.loadAnimation(
				appContext.getApplicationContext(), R.anim.loading_rotate_anim);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
	}

	@Override
	public void dismiss() {
		if ((spinnerLayout != null) && (this.rotateAnimation != null)) {
			spinnerLayout.clearAnimation();
		}
		super.dismiss();
	}

	@Override
	public void show() {
		// spinnerLayout is null before the first show; in that case onCreate starts the spin
		// itself.
		if (spinnerLayout != null) {
			startSpin();
		}
		super.show();

	}

	/**
	 * start the spinner animation
	 */
	private void startSpin() {
		if (rotateAnimation != null) {
			spinnerLayout.startAnimation(rotateAnimation);
		}
	}

	/**
	 * shows or hides the tip container
	 *
	 * @param visibility true to show the tip container, false to hide it
	 */
	public void setTipeLlValid(boolean visibility) {
		if (tipContainer != null) {
			if (visibility) {
				tipContainer.setVisibility(View.VISIBLE);
			} else {
				tipContainer.setVisibility(View.GONE);
			}
		}

	}

}
