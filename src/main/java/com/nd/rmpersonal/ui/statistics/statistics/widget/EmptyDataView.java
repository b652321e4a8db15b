/*
 * Shows an icon and a tip line for a list or statistic with nothing to display, picking both from
 * one of three type constants. The layout is inflated into this view at construction; setType can
 * later swap icon and text, while setTip replaces only the text. Its height is tied to its width.
 */
package com.nd.rmpersonal.ui.statistics.statistics.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;

/**
 * 统计信息无数据视图
 */
public class EmptyDataView extends LinearLayout {

	public static final int TYPE_STATISTIC = 0;
	public static final int TYPE_CONTACT = 1;
	public static final int TYPE_EVENT = 2;

	private ImageView iconView;
	private TextView tipView;
	private int type = TYPE_EVENT;

	public EmptyDataView(Context context, int type) {
		super(context);
		initView(context, type);
	}

	public EmptyDataView(Context context, AttributeSet attrs, int type) {
		super(context, attrs);
		initView(context, type);
	}

	private void initView(Context context, int type) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_statistics_empty_data, this);
		this.iconView = (ImageView) view.findViewById(R.id.iv_no_data);
		this.tipView = (TextView) view.findViewById(R.id.tv_no_data);
		updateForType(type);
	}

	/**
	 * A type other than the three constants changes nothing, so the view keeps whatever icon and
	 * text it had.
	 */
	private void updateForType(int type) {
		if (type == TYPE_EVENT) {
			iconView.setImageResource(R.drawable.icon_reco_nothing);
			tipView.setText(getResources().getString(R.string.no_event_record));
		} else if (type == TYPE_CONTACT) {
			iconView.setImageResource(R.drawable.icon_reco_nopeople);
			tipView.setText(getResources().getString(R.string.no_contact_record));
		} else if (type == TYPE_STATISTIC) {
			iconView.setImageResource(R.drawable.icon_reco_nothing);
			tipView.setText(getResources().getString(R.string.no_statistic_data));
		}
	}

	public void setType(int type) {
		this.type = type;
		updateForType(this.type);
	}

	/**
	 * Null or empty tips are ignored, leaving the type's default text.
	 */
	public void setTip(CharSequence tip) {
		if (!TextUtils.isEmpty(tip)) {
			tipView.setText(tip);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: an exact or at-most width of 1000px gives an exact height of 700px, whatever
		// the parent asked; with an unspecified width the parent's height spec is used as is.
		if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
			// 高度设为宽度的70%
			int heightSize = (int) (View.MeasureSpec.getSize(widthMeasureSpec) * 0.7);
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
