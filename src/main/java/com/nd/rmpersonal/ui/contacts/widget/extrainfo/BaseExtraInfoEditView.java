/*
 * Manages an editable vertical list of rows, with an add button that appends a blank row. Each row
 * is an ExtraInfoItemView bound to an ExtraValueModel, and that model is stored as the row's view
 * tag. Lookup, update and collection all walk the container's children and read those tags.
 * Callers first set the new-row tag and the edit callback through init. They then fill rows with
 * reloadExtraInfos or addExtraInfo and later read the edited values back with assembleInfos.
 */
package com.nd.rmpersonal.ui.contacts.widget.extrainfo;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.ExtraValueModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseExtraInfoEditView extends LinearLayout implements View.OnClickListener {
	protected View addButton;
	protected ViewGroup itemContainer;
	protected TextView addText;
	protected ExtraInfoEditCallback editorCallback;
	/**
	 * Tag given to rows created by the add button; it stays empty until init replaces it.
	 */
	protected String newItemTag = "";
	
	public BaseExtraInfoEditView(Context context) {
		super(context);
		this.initView(context, null);
	}
	
	public BaseExtraInfoEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context, attrs);
	}
	
	public BaseExtraInfoEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView(context, attrs);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		this.setOrientation(VERTICAL);
		inflate(context, R.layout.commnication_info_edit_view, this);
		itemContainer = (ViewGroup) findViewById(R.id.layout_commnication_content);
		addButton = findViewById(R.id.view_add);
		addButton.setOnClickListener(this);
		addText = (TextView) findViewById(R.id.text_add);
		// Only the XML constructors pass attributes, so with the one-argument constructor the
		// label keeps the layout's text unless setAddBtnText is called.
		if (attrs != null) {
			final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExtraInfoEditView);
			String addBtnText = a.getString(R.styleable.ExtraInfoEditView_add_button_text);
			if (!TextUtils.isEmpty(addBtnText) && addButton != null) {
				addText.setText(addBtnText);
			}
			a.recycle();
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == addButton) {
			insertNewExtraInfoItemView(newItemTag);
		}
	}
	
	/**
	 * Returns null and adds nothing for a null model. bind stores the model as the row's tag,
	 * which findItemView and assembleInfos depend on. The callback is copied into the row at this
	 * moment, so rows added before init carry none.
	 */
	protected ExtraInfoItemView addItemView(ExtraValueModel extraValueModel) {
		ExtraInfoItemView v = null;
		if (extraValueModel != null) {
			v = new ExtraInfoItemView(this.getContext());
			v.bind(BaseExtraInfoEditView.this, extraValueModel);
			v.setEditorDelegate(editorCallback);
			itemContainer.addView(v, createItemLayoutParams());
		}
		return v;
	}
	
	protected LinearLayout.LayoutParams createItemLayoutParams() {
		return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, BaseExtraInfoEditView.this.getResources().getDimensionPixelSize(R.dimen.crm_contact_item_height));
	}
	
	/**
	 * Compares getId() of the given model with that of each row's tagged model and returns the
	 * first hit, or null. A null model or a null id returns null without scanning.
	 */
	protected ExtraInfoItemView findItemView(ExtraValueModel extraValueModel) {
		if (extraValueModel == null || extraValueModel.getId() == null) {
			return null;
		}
		ExtraInfoItemView v = null;
		ViewGroup container = itemContainer;
		for (int i = 0; i < container.getChildCount(); i++) {
			View c = container.getChildAt(i);
			if (c instanceof ExtraInfoItemView) {
				Object tag = c.getTag();
				if (tag != null && tag instanceof ExtraValueModel && extraValueModel.getId().equals(((ExtraValueModel) tag).getId())) {
					v = (ExtraInfoItemView) c;
					break;
				}
			}
		}
		return v;
	}
	
	public void init(String newItemTag, ExtraInfoEditCallback onEditorListener) {
		this.newItemTag = newItemTag;
		this.editorCallback = onEditorListener;
	}
	
	public void setAddBtnText(String addBtnText) {
		if (addButton != null) {
			addText.setText(addBtnText);
		}
	}
	
	/**
	 * The new row has an empty value, so assembleInfos drops it unless the user types something
	 * non-blank.
	 */
	public void insertNewExtraInfoItemView(String tag) {
		ExtraValueModel model = new ExtraValueModel();
		model.setTag(tag);
		model.setValue("");
		addItemView(model);
	}
	
	public void clearExtraItems() {
		itemContainer.removeAllViews();
	}
	
	public void addExtraInfo(ExtraValueModel extraValueModel) {
		if (extraValueModel != null) {
			addItemView(extraValueModel);
		}
	}
	
	public void updateExtraInfo(ExtraValueModel extraValueModel) {
		ExtraInfoItemView v = findItemView(extraValueModel);
		if (v != null) {
			v.update(extraValueModel);
		}
	}
	
	/**
	 * A null or empty list returns early and leaves the current rows in place. Otherwise all rows
	 * are replaced, and addItemView skips null entries.
	 */
	public void reloadExtraInfos(List<ExtraValueModel> emails) {
		if (emails != null && !emails.isEmpty()) {
			Iterator<ExtraValueModel> iterator = emails.iterator();
			clearExtraItems();
			while (iterator.hasNext()) {
				addItemView(iterator.next());
			}
		}
	}
	
	/**
	 * Each row's getExtraInfo copies the edit text into its tagged model, so the list holds those
	 * same model objects, now updated. A row is left out when its tag or value is null or blank
	 * after trimming. For example, a value of "  " is dropped, while " 5 " is kept untrimmed.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List assembleInfos() {
		List list = new ArrayList();
		for (int i = 0; i < itemContainer.getChildCount(); i++) {
			View c = itemContainer.getChildAt(i);
			if (c != null && c instanceof ExtraInfoItemView) {
				ExtraInfoItemView item = (ExtraInfoItemView) c;
				ExtraValueModel emailInfo = item.getExtraInfo();
				if (emailInfo != null && emailInfo.getTag() != null && emailInfo.getValue() != null &&
					!TextUtils.isEmpty(emailInfo.getTag().trim()) && !TextUtils.isEmpty(emailInfo.getValue().trim())) {
					list.add(emailInfo);
				}
			}
		}
		return list;
	}
	
	/**
	 * Returns the edit field of the first row, or null when there are no rows.
	 */
	public EditText findFirstChildEt() {
		if (itemContainer.getChildCount() == 0) {
			return null;
		}
		else {
			for (int i = 0; i < itemContainer.getChildCount(); i++) {
				View c = itemContainer.getChildAt(i);
				if (c != null && c instanceof ExtraInfoItemView) {
					return ((ExtraInfoItemView) c).getTextInfo();
				}
			}
			return null;
		}
	}
}
