/*
 * Dialog that shows one medal from a ShareReflectionEntity: name, ana text, description, image and
 * award date, plus a share button. onCreate inflates the layout, binds the views, fills them
 * through refresh and attaches the share listener in that order. Until populateMedal runs on a
 * complete entity, medalName stays null and resourceId stays 0, and those are the values the share
 * listener passes on. setShareReflectionData swaps the entity and refills the views, so it must
 * run after onCreate has bound them.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.UiMedalModel;
import com.nd.rmpersonal.ui.reflection.resource.RefDateFormatHelper;
import com.nd.rmpersonal.ui.reflection.resource.ReflectionItemHelper;
import com.nd.rmpersonal.ui.reflection.entity.ShareReflectionEntity;

public class ReflectionShareDialog extends Dialog {

	Context context;
	private ShareReflectionEntity entity;

	private TextView nameView;
	private TextView descView;
	private ImageView imageView;
	private TextView annView;
	private TextView timeView;
	private Button shareButton;

	private String anaText;
	/**
	 * Package-visible so ReflectionShareClickListener can read it together with resourceId.
	 */
	String medalName;
	int resourceId;

	public ReflectionShareDialog( Context context, ShareReflectionEntity entity) {
		super(context, R.style.reflction_dialog_style);
		this.context=context;
		this.entity=entity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.activity_share_reflection);

		bindViews();

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;

		refresh();
		bindListeners();
	}

	private void bindViews() {
		nameView = (TextView) findViewById(R.id.reflection_name_tv);
		descView = (TextView) findViewById(R.id.reflection_des_tv);
		imageView = (ImageView)findViewById(R.id.reflection_share_iv);
		timeView = (TextView)findViewById(R.id.reflection_time_tv);
		annView = (TextView)findViewById(R.id.reflection_ann_tv);
		shareButton = (Button)findViewById(R.id.reflection_share_btn);
	}

	private void refresh() {
			populateMedal();
	}

	private void bindListeners() {
		shareButton.setOnClickListener(new ReflectionShareClickListener(this));
	}

	private void populateMedal() {
		// An incomplete entity leaves every view as laid out and does not update the share fields.
		if (isEntityIncomplete(entity)) {
			return;
		}
		UiMedalModel uiMedalModel = entity.getMedalModel();

		// String concatenation turns the ana value into text.
		anaText = uiMedalModel.getAna() + "";
		medalName = uiMedalModel.getName();
		nameView.setText(uiMedalModel.getName());
		annView.setText(anaText);
		descView.setText(uiMedalModel.getDesc());

		String resId = entity.getImgRef().getBigResId();
		// Looks up the drawable id for the entity's big image key; the share listener also reads
		// this id.
		resourceId = ReflectionItemHelper.getInstance().getResourceId(context, resId);
		imageView.setImageResource(resourceId);

		// medals not yet awarded cannot be shared
		long awardTime = entity.getMedalModel().getAwardTime();
		// Grey and hidden time differ for negative times: awardTime -5 hides the share button but
		// keeps the time view visible, while 0 hides both.
		boolean isGrey = awardTime < 1;
		if (awardTime == 0) {
			timeView.setVisibility(View.GONE);
		} else {
			timeView.setVisibility(View.VISIBLE);
		}

		if (isGrey) {
			shareButton.setVisibility(View.GONE);
		} else {
			shareButton.setVisibility(View.VISIBLE);
		}
		// The date text is set even when the time view is hidden.
		timeView.setText(RefDateFormatHelper.getRefDateFormat(uiMedalModel.getAwardTime(), "yyyy-MM-dd"));
	}

	private boolean isEntityIncomplete(ShareReflectionEntity entity) {
		return entity == null || entity.getMedalModel() == null || entity.getImgRef() == null;
	}

	/**
	 * Calling this before onCreate reaches unbound views when the entity is complete.
	 */
	public void setShareReflectionData(ShareReflectionEntity entity) {
		this.entity = entity;
		refresh();
	}
}
