/*
 * A form for one gift record: a type radio group, name, theme tags, price tags, remark, giving
 * date and a photo grid. init inflates the fullscreen or window layout depending on mode and wires
 * up the views. setData fills them from a GiftModel or from defaults, and getData writes them back
 * into the same model (or into a new one) and returns it. The remove icon and the time row send
 * their clicks to handler objects built with this view. The hosting context must implement
 * PhotoGridAdapter.AdapterMarker.
 */
package com.nd.rmpersonal.ui.contacts.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.GiftModel;
import com.nd.rmpersonal.ui.LoginHelper;
import com.nd.rmpersonal.ui.common.widget.CancelableRadioGroup;
import com.nd.rmpersonal.ui.common.widget.CommonTagsView;
import com.nd.rmpersonal.ui.common.widget.imagegrid.PhotoGridAdapter;
import com.nd.rmpersonal.ui.event.widget.CustomGridView;
import com.nd.rmpersonal.utils.CommonUtils;
import com.nd.rmpersonal.utils.DateUtils;

import java.io.Serializable;
import java.util.List;

public class GiftInfoView extends RelativeLayout implements Serializable {

	private EditText mEtGiftName;
	private CommonTagsView mVGiftTheme;
	private EditText mEtRemark;
	private CancelableRadioGroup mRgGiftType;
	private ImageView mIvRemove;
	OnClickListener mOnRemoveListener;
	/**
	 * Set by setData in the non-null branch, or created on demand by getData. getData updates and
	 * returns this same instance.
	 */
	private GiftModel mGiftModel;
	private CustomGridView mCustomGridView;
	private CommonTagsView mVGiftPrice;
	private PhotoGridAdapter mPhotoViewAdapter;
	private TextView mTvSelectTime;
	private View mLayoutTime;
	private static final int MODE_FULLSCREEN = 0;
	private static final int MODE_WINDOW = 1;
	/**
	 * Only the (Context, int) constructor changes this value, so views inflated from XML always
	 * use the window layout.
	 */
	private int mode = MODE_WINDOW;
	ActionDispatcher mActionDispatcher;
	public interface ActionDispatcher {
		void toggleTimeSelect();
	}

	public GiftInfoView(Context context, int mode) {
		super(context);
		// mode must be set before init, because init chooses the layout from it.
		this.mode = mode;
		init();
	}

	public GiftInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GiftInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {

		// Any value other than MODE_FULLSCREEN falls through to the window layout.
		if (mode == MODE_FULLSCREEN)
			LayoutInflater.from(getContext()).inflate(R.layout.gift_info_view_fullscreen, this, true);
		else
			LayoutInflater.from(getContext()).inflate(R.layout.gift_info_view_window, this, true);


		mRgGiftType = (CancelableRadioGroup) findViewById(R.id.rg_gift_type);
		mVGiftTheme = (CommonTagsView) findViewById(R.id.gift_theme);
		mEtGiftName = (EditText) findViewById(R.id.et_gift_name);
		mVGiftPrice = (CommonTagsView) findViewById(R.id.gift_price);
		mEtRemark = (EditText) findViewById(R.id.et_remark);
		mIvRemove = (ImageView) findViewById(R.id.iv_remove);
		mCustomGridView = (CustomGridView) findViewById(R.id.cards_gv);
		// The cast throws ClassCastException if the context does not implement
		// PhotoGridAdapter.AdapterMarker.
		mPhotoViewAdapter = new PhotoGridAdapter(getContext(), 1, mCustomGridView, (PhotoGridAdapter.AdapterMarker) getContext());
		mRgGiftType.setSelectionCancelable(false);
		mIvRemove.setOnClickListener(new GiftInfoRemoveListener(this));
		mLayoutTime = findViewById(R.id.rlTime);
		// The time row's click handler is constructed with this view.
		mLayoutTime.setOnClickListener(new GiftInfoActionListener(this));
		mTvSelectTime = (TextView) findViewById(R.id.tvSelectTime);
	}

	public void setActionDispatcher(ActionDispatcher dispatcher) {
		this.mActionDispatcher = dispatcher;
	}


	public String getTimeViewText() {
		return mTvSelectTime.getText().toString();
	}
	public void setTimeViewText(String text) {
		mTvSelectTime.setText(text);
	}
	/**
	 * With a null model, the date shows today and the type is checked only when defGiftType is one
	 * of the three literal labels. With a model, each non-null field overwrites its view, and null
	 * fields leave whatever the view already showed.
	 */
	public void setData(GiftModel model, String defGiftType) {

		if(model == null) {
			
			//初始化时间栏
			mTvSelectTime.setText(DateUtils.formatDateForYearMonthDay((System.currentTimeMillis())));
			//初始化默认礼物类型
			boolean isValid = "他送我".equals(defGiftType) || "我送他".equals(defGiftType) || "他的心愿".equals(defGiftType);
			// Any other label, including null, leaves the radio group as it is.
			if(isValid)
				LoginHelper.checkRadioButton(mRgGiftType, defGiftType);
		} else {
			// The model is also stored as the grid's tag.
			mCustomGridView.setTag(model);
			String giftType = model.getType();
			if (giftType != null)
				LoginHelper.checkRadioButton(mRgGiftType, giftType);
			String name = model.getName();
			if (name != null) {
				mEtGiftName.setText(name);
			}

			String price = model.getPrice();
			if (price != null) {
				mVGiftPrice.setTags(price);
			}

			String remark = model.getRemark();
			if (remark != null) {
				mEtRemark.setText(remark);
			}

			if(model.getGiftTheme() != null){
				List<String> themes = model.getGiftTheme();
				mVGiftTheme.setTags(themes);
			}

			long time  = model.getGivingTime();
			// A giving time of zero or less is shown as today's date.
			String timeStr = (time > 0)? DateUtils.formatDateForYearMonthDay(time) : DateUtils.formatDateForYearMonthDay((System.currentTimeMillis())) ;

			mTvSelectTime.setText(timeStr);
			// This is the only place setData stores the model, so after setData(null) a later
			// getData creates a new GiftModel.
			mGiftModel = model;


			List<String> images = mGiftModel.getImages();
			// A null image list leaves the grid's current images in place.
			if(images != null){
				mPhotoViewAdapter.setImages(mGiftModel.getImages());
				mPhotoViewAdapter.notifyDataSetChanged();
			}
		}
	}

	public GiftModel getData() {
		if(mGiftModel == null) {
			mGiftModel = new GiftModel();
		}
		mGiftModel.setRemark(mEtRemark.getText().toString());
		// When nothing is checked the id is -1, no button is found, and the model keeps whatever
		// type it had before.
		RadioButton radioButton = (RadioButton) findViewById(mRgGiftType.getCheckedRadioButtonId());
		if (radioButton != null && radioButton.getText() != null) {
			String type = radioButton.getText().toString();
			mGiftModel.setType(type);
		}
		mGiftModel.setName(mEtGiftName.getText().toString());
		mGiftModel.setGiftTheme(mVGiftTheme.getTagList());


		String timeStr = mTvSelectTime.getText().toString();
		// Empty date text is stored as -1; otherwise the text is parsed by
		// DateUtils.yyyyMMDD2Date.
		long time = !TextUtils.isEmpty(timeStr) ? DateUtils.yyyyMMDD2Date(timeStr) : -1;
		mGiftModel.setGivingTime(time);

		mGiftModel.setPrice(mVGiftPrice.getTagsStr());

		// Images are copied only when the grid holds at least one, so an emptied grid leaves the
		// model's earlier images unchanged.
		if(mPhotoViewAdapter.getImages() != null && !mPhotoViewAdapter.getImages().isEmpty()){
			mGiftModel.setImages(mPhotoViewAdapter.getImages());
		}
		return mGiftModel;
	}

	public void setThemes(List<String> themes) {
		mVGiftTheme.setTags(themes);
	}

	public void setPrice(List<String> prices) {
		mVGiftPrice.setTags(prices);
	}

	public void setOnRemoveListener(OnClickListener listener) {
		mOnRemoveListener = listener;
	}

	public void setOnThemeClickListener(OnClickListener listener)	{
		mVGiftTheme.setClickToNextListener(listener);
	}

	public void setOnPriceClickListener(OnClickListener listener) {
		mVGiftPrice.setClickToNextListener(listener);
	}

	/**
	 * Returns the view id of the checked button, not its label, or -1 when nothing is checked.
	 */
	public int getGiftType() {
		return mRgGiftType.getCheckedRadioButtonId();
	}

	public String getGiftName() {
		return mEtGiftName.getText().toString();
	}

	/**
	 * True as soon as any one field has content. setData always fills the date text, so after
	 * setData this returns true.
	 */
	public boolean hasInfo() {
		return findViewById(mRgGiftType.getCheckedRadioButtonId()) != null
				|| !TextUtils.isEmpty(mEtGiftName.getText().toString())
				|| !TextUtils.isEmpty(mVGiftPrice.getTagsStr())
				|| !TextUtils.isEmpty(mEtRemark.getText().toString())
				|| !TextUtils.isEmpty(mTvSelectTime.getText().toString())
				|| !mPhotoViewAdapter.getImages().isEmpty();
	}

	public void showDeleteButton(boolean isMore) {
		// true shows the remove icon; false removes it from the layout entirely.
		if (isMore) {
			mIvRemove.setVisibility(View.VISIBLE);
		} else {
			mIvRemove.setVisibility(View.GONE);
		}
	}

	public void hideRemarkInputKeyboard() {
		if(mEtRemark != null) {
			// Passes false for the remark field to CommonUtils.handlerKeyboard.
			CommonUtils.handlerKeyboard(mEtRemark, false);

		}
	}
}
