/*
 * Presents string options in a dropdown popup that hides whichever option is currently selected.
 * Each option becomes a SelectorItemView whose view id is its array index; a click makes it the
 * selection, rebuilds the list from the rest, reports index and text to the callback and closes
 * the popup. Example: for Week, Month, Year the popup first lists Month and Year; tapping Year
 * then lists Week and Month and reports 2 and Year.
 */
package com.nd.rmpersonal.ui.statistics.statistics.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nd.rmpersonal.R;

import java.util.ArrayList;
import java.util.List;

public class SelectorPopup extends PopupWindow implements View.OnClickListener {

	private LinearLayout container;
	private Context context;
	private OnItemSelectedListener callback;
	private List<SelectorItemView> items;
	private SelectorItemView selectedItem;

	/**
	 * 创建SelectorPopup
	 */
	public static SelectorPopup bulid(Context context, String[] items) {
		// The layout's root must be a LinearLayout, since the constructor casts the content view
		// to one and fills it with rows.
		View contentView = LayoutInflater.from(context).inflate(R.layout.view_popup_selector, null);
		SelectorPopup popup = new SelectorPopup(context, contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true, items);
		popup.setFocusable(true);
		popup.setTouchable(true);
		// A transparent background is set together with outside touch so a tap outside the popup
		// can dismiss it.
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
		popup.update();
		return popup;
	}


	public SelectorPopup(Context context, View contentView, int width,
						 int height, boolean focusable, String[] items) {
		super(contentView, width, height, focusable);
		this.context = context;
		container = (LinearLayout) contentView;
		this.items = new ArrayList<SelectorItemView>();
		for (int i = 0; i < items.length; i++) {
			this.items.add(i, createItem(i, items[i]));
		}
		// The items array must hold at least one entry: the first starts as the selection and is
		// left out of the shown list.
		selectedItem = this.items.get(0);
		refresh();
	}

	private void refresh() {
		addNonSelectedItems();
	}

	private void addNonSelectedItems() {
		container.removeAllViews();
		for (SelectorItemView item : items) {
			if (item != selectedItem) {
				container.addView(item);
			}
		}
	}

	private SelectorItemView createItem(int id, String value) {
		SelectorItemView item = new SelectorItemView(context);
		item.setValue(value);
		item.setId(id);
		item.setOnClickListener(this);
		return item;
	}

	/**
	 * 设置元素选中回调
	 */
	public void setCallback(OnItemSelectedListener callback) {
		this.callback = callback;
	}

	public String getSelectedItemValue() {
		return selectedItem == null ? "" : selectedItem.getValue();
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}


	@Override
	public void onClick(View v) {
		if (v instanceof SelectorItemView) {
			this.selectedItem = (SelectorItemView) v;
			addNonSelectedItems();
			if (callback != null) {
				callback.onItemSelected(selectedItem.getId(), selectedItem.getValue());
			}
		}
		dismiss();
	}

	/**
	 * popup下拉元素选择回调
	 */
	public interface OnItemSelectedListener {

		public void onItemSelected(int id, String value);

	}


}
