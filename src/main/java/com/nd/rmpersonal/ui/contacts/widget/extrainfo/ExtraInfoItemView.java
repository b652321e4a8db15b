/*
 * A single swipeable row holding a tag label, a value field and buttons, with a hidden delete view
 * beside its content. bind stores the model as the view's tag. getExtraInfo writes the current
 * text back into that tagged model, and update swaps the model and clears the field. The owning
 * editor sets the input mode through dispathcViewByType and the phone watcher through
 * addPhoneTextWatcherByType. Edit-tag taps go to the editor's callback together with this row's
 * container.
 */
package com.nd.rmpersonal.ui.contacts.widget.extrainfo;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.ExtraValueModel;
import com.nd.rmpersonal.ui.common.SlideListView;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.rmpersonal.utils.TagUtil;

public class ExtraInfoItemView extends SlideListView.SlideItemView implements View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * Type codes for dispathcViewByType; any other value leaves the field unchanged.
	 */
	public static final int PHONE_TYPE_ID = 1;
	public static final int PHONE_TYPE_INT = 2;
	public static final int PHONE_TYES_TYPE = 0;

	private BaseExtraInfoEditView container;
	private ExtraValueModel extraInfo;
	private TextView deleteText, tagText;
	private View deleteButton, editTagButton, clearButton;
	EditText infoEdit;
	private ExtraInfoEditCallback editorCallback;
	/**
	 * Width of the hidden delete view, from DisplayUtils.dp2px(context, 80); it is also the scroll
	 * offset used to reveal that view.
	 */
	private int hiddenWidth = 0;

	public ExtraInfoItemView(Context context) {
		super(context);
		this.initViews(context);
	}

	public ExtraInfoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}

	private void initViews(Context context) {
		this.blockParentTouch = true;

		ViewGroup layout = (ViewGroup) inflate(context,
				R.layout.item_commnication_info, null);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(layout);

		tagText = (TextView) layout.findViewById(R.id.text_tag);
		tagText.setOnClickListener(this);
		infoEdit = (EditText) this.findViewById(R.id.text_info);
		// Default 80-character limit. dispathcViewByType replaces the whole filter array with its
		// own limit.
		infoEdit.setFilters(new InputFilter[] {
			new InputFilter.LengthFilter(80)
		});
		infoEdit.setOnFocusChangeListener(this);
		infoEdit.setOnClickListener(this);

		deleteButton = this.findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);
		editTagButton = this.findViewById(R.id.btn_edit_tag);
		editTagButton.setOnClickListener(this);
		
		// Both listeners forward events to onRequireTouchEvent. The layout's listener consumes
		// them, while the listeners on its direct children return false, so the children still
		// react.
		this.setTouchListeners(layout);

		ViewGroup deleteLayout = (ViewGroup) inflate(context,
				R.layout.item_commnication_info_hidden_view, null);
		this.hiddenWidth = (int) DisplayUtils.dp2px(context, 80);
		this.setHidderView(deleteLayout, new LinearLayout.LayoutParams(this.hiddenWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		deleteText = (TextView) deleteLayout.findViewById(R.id.tvDelete);
		deleteText.setOnClickListener(this);

		clearButton = this.findViewById(R.id.btn_clear);
		clearButton.setOnClickListener(this);

		this.shrink();
	}

	private void setTouchListeners(ViewGroup container) {
		if(container!=null){
			container.setOnTouchListener(new ConsumingTouchListener(this));

			for(int i=0;i<container.getChildCount();i++){
				View child = container.getChildAt(i);
				child.setOnTouchListener(new PassThroughTouchListener(this));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The delete button scrolls to the hidden view's width to expose the delete label. Tapping
		// that label removes the row from its parent, so assembleInfos no longer sees it.
		if (v == this.deleteButton) {
			smoothScrollTo(this.hiddenWidth, 0);
		} else if (v == this.deleteText) {
			ViewParent parent = this.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(this);
			}
		} else if (v == editTagButton || v == tagText) {
			notifyModifyRequest(getExtraInfo());
		} else if (v == this.clearButton) {
			infoEdit.setText("");
		}
	}
	
	public void bind(BaseExtraInfoEditView container, ExtraValueModel extraValueModel) {
		if (extraValueModel != null) {
			this.container = container;
			this.extraInfo = extraValueModel;
			this.setTag(extraValueModel);
			this.initView();
		}
	}
	
	/**
	 * Mutates and returns the tagged model itself, not a copy; returns null when the tag holds no
	 * model.
	 */
	public ExtraValueModel getExtraInfo() {
		String text = TagUtil.getTextFormEditText(infoEdit);
		ExtraValueModel model = null;
		Object tag = this.getTag();
		if (tag != null && tag instanceof ExtraValueModel) {
			model = (ExtraValueModel) tag;
			model.setValue(text);
			this.setTag(model);
		}
		return model;
	}

	private void initView() {
		showValues(false);
	}
	
	/**
	 * With clearValue true the field is emptied, so update with a model whose value is "123" still
	 * shows an empty field. A null tag is shown as empty text.
	 */
	private void showValues(boolean clearValue) {
		if(extraInfo != null){
			String tag = extraInfo.getTag() == null?"":extraInfo.getTag();
			String value = clearValue ? "" : extraInfo.getValue();
			if(tagText != null){
				tagText.setText(tag);
			}
			if(infoEdit != null){
				infoEdit.setText(value);
			}
		}
	}
	
	public void dispathcViewByType(int type) {
		switch (type) {
		case PHONE_TYPE_ID:
			infoEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			infoEdit.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(20)
			});
			break;
			
		case PHONE_TYES_TYPE:
			infoEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			infoEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
			infoEdit.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(120)
			});
			break;
			
		// setInputType selects a text key listener; the raw NUMBER type then changes only the
		// keyboard class, leaving a text field with a numeric keyboard.
		case PHONE_TYPE_INT:
			infoEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			infoEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
			infoEdit.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(120)
			});
			break;
		}
	}
	
	/**
	 * Only the two literal phone labels attach the watcher, which is created once and reused.
	 * Removing it before adding keeps it from being registered twice. Re-setting the existing text
	 * passes the current content through the watcher as well. Any other tag detaches it.
	 */
	public void addPhoneTextWatcherByType(String tag) {
		if (infoEdit != null) {
			if ("工作电话".equals(tag) || "私人电话".equals(tag)) {
				if (phoneWatcher == null) {
					phoneWatcher = new PhoneTextWatcher(this);
				}
				infoEdit.removeTextChangedListener(phoneWatcher);
				infoEdit.addTextChangedListener(phoneWatcher);
				if (!TextUtils.isEmpty(infoEdit.getText())) {
					infoEdit.setText(infoEdit.getText());
				}
			} else {
				if (phoneWatcher != null) {
					infoEdit.removeTextChangedListener(phoneWatcher);
				}
			}
		}
	}
	
	private TextWatcher phoneWatcher;
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == infoEdit) {
			// The clear button is shown only while the field has focus and text, and INVISIBLE
			// keeps its layout space. Visibility is recomputed only on focus changes.
			clearButton.setVisibility((hasFocus && infoEdit != null && !TextUtils
					.isEmpty(infoEdit.getText())) ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	public void setEditorDelegate(ExtraInfoEditCallback onEditorListener) {
		this.editorCallback = onEditorListener;
	}

	private void notifyModifyRequest(ExtraValueModel model) {
		if (editorCallback != null) {
			editorCallback.onExtraInfoModifyRequest(container, model);
		}
	}

	public void update(ExtraValueModel extraValueModel) {
		this.extraInfo = extraValueModel;
		this.setTag(extraValueModel);
		this.showValues(true);
	}
	
	public EditText getTextInfo() {
		return this.infoEdit;
	}
}
