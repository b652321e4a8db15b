/*
 * Adapter for the left-hand column of the two-column selector. It reuses row views through a
 * holder. The selected row gets black text, a different background color and a visible indicator
 * view. Labels come from the event listener, and every bound row gets a new click handler.
 */
package com.nd.rmpersonal.ui.common.widget.locationselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.rmpersonal.R;

public class ParentListAdapter extends ListSelectorAdapter {
    private int normalBackgroundColor;
    private int selectedBackgroundColor;
    private int normalTextColor;
    private int selectedTextColor;

    public ParentListAdapter(Context context) {
        super(context);
        normalBackgroundColor = context.getResources().getColor(R.color.job_child_normal_bg);
        selectedBackgroundColor = context.getResources().getColor(R.color.job_child_select_bg);
        normalTextColor = context.getResources().getColor(R.color.job_text_color_normal);
        selectedTextColor = context.getResources().getColor(R.color.black);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ParentViewHolder holder;
        if (convertView == null) {
            // The holder also keeps the indicator view so it can be shown or hidden on every bind
            // without another lookup.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_select_list_parent, parent, false);
            holder = new ParentViewHolder();
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mIndicator = convertView.findViewById(R.id.view_indicator);
            convertView.setTag(holder);
        }
        else {
            holder = (ParentViewHolder) convertView.getTag();
        }
        // With no listener the label text is not set at all.
        if (null != onEventListener) {
            holder.mTvName.setText(onEventListener.getName(position, getItem(position)));//调重写parentlist的getname方法
        }
        // Both branches set the indicator, text color and background, because a recycled view may
        // still show the other state.
        if (selectedPosition == position) {
            holder.mIndicator.setVisibility(View.VISIBLE);
            holder.mTvName.setTextColor(selectedTextColor);
            convertView.setBackgroundColor(selectedBackgroundColor);
        }
        else {
            holder.mIndicator.setVisibility(View.GONE);
            holder.mTvName.setTextColor(normalTextColor);
            convertView.setBackgroundColor(normalBackgroundColor);
        }

        // Making a handler on each bind ties the click to the position the recycled view shows
        // now.
        convertView.setOnClickListener(new ParentItemClickListener(this, position));// 调重写parentlist的onitemclick方法
        return convertView;
    }

    public static class ParentViewHolder {
        public TextView mTvName;
        public View mIndicator;
    }
}
