/*
 * Search bar header that inflates a layout with a keyword field, a delete icon and a cancel label,
 * and exposes them to the hosting screen. Keyword input passes through a SearchInputFilter and a
 * KeywordWatcher, both built with this view. Callers attach click listeners for delete and cancel
 * and may add their own text watcher alongside the built-in one. The delete icon starts hidden,
 * and showDeleteButton and hiddenDeleteButton toggle it.
 */
package com.nd.rmpersonal.ui.home.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;

public class SearchHeaderView extends RelativeLayout {
	
	View contentView;
	public EditText mEtKeyword;
	public ImageView mIvDelete;
	public TextView mTvCancel;
	
	private int contentBg;
	
	/**
	 * Field initialisation runs before the constructor body calls init, so the filter is ready
	 * when bindViews installs it.
	 */
	private InputFilter keywordFilter = new SearchInputFilter(SearchHeaderView.this);
	
	public SearchHeaderView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public SearchHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public SearchHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		LayoutInflater.from(context).inflate(R.layout.search_header, this,
				true);
		bindViews();
	}

	private void bindViews() {
		contentView = findViewById(R.id.rl_search_content);
		mEtKeyword = (EditText) findViewById(R.id.etKeyword);
		// setFilters replaces every filter set earlier, including one created from an XML
		// maxLength, with this single filter.
		mEtKeyword.setFilters(new InputFilter[] {keywordFilter});
		mEtKeyword.setInputType(InputType.TYPE_CLASS_TEXT);
		mEtKeyword.addTextChangedListener(new KeywordWatcher(SearchHeaderView.this));
		
		mIvDelete = (ImageView) findViewById(R.id.ivDelete);
		
		mIvDelete.setVisibility(View.GONE);
		mTvCancel = (TextView) findViewById(R.id.tvCancel);
	}
	
	public void setContentBg(int contentBg) {
		this.contentBg = contentBg;
	}
	
	public void hiddenDeleteButton() {
		mIvDelete.setVisibility(View.GONE);
	}

	public void showDeleteButton() {
		mIvDelete.setVisibility(View.VISIBLE);
	}
	
	public void hiddenCancelButton() {
		mTvCancel.setVisibility(View.GONE);
	}
	
	public EditText getEtKeyWordView() {
		return mEtKeyword;
	}
	
	/**
	 * A null listener is ignored, so any listener already set stays in place.
	 */
	public void setDeleteListener(OnClickListener clickListener) {
		if (clickListener != null) {
			mIvDelete.setOnClickListener(clickListener);
		}
	}

	public void setCancelListener(OnClickListener clickListener) {
		if (clickListener != null) {
			mTvCancel.setOnClickListener(clickListener);
		}
	}
	
	/**
	 * Adds rather than replaces: the built-in KeywordWatcher keeps running, and each call appends
	 * one more watcher.
	 */
	public void setEditTextWatcher(TextWatcher editTextWatcher){
		if (editTextWatcher != null) {
			mEtKeyword.addTextChangedListener(editTextWatcher);
		}
	}
	 

}
