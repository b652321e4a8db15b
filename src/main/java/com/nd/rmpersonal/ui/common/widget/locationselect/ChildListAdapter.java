/*
 * Adapter for the right-hand column of the two-column selector. It reuses row views through a
 * holder, marks the selected row with white text on a button background, asks the event listener
 * for each row's label, and attaches a new click handler to every bound row.
 */
package com.nd.rmpersonal.ui.common.widget.locationselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.rmpersonal.R;

public class ChildListAdapter extends ListSelectorAdapter {
    private int normalTextColor;
    private int selectedTextColor;

    public ChildListAdapter(Context context) {
        super(context);
        normalTextColor = context.getResources().getColor(R.color.job_text_color_normal);
        selectedTextColor = context.getResources().getColor(R.color.white);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ChildViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder is
        // read back from the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_select_list_child, parent, false);
            holder = new ChildViewHolder();
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }
        else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Both branches set the color and the background, because a recycled view may still show
        // the other state.
        if (selectedPosition == position) {
            holder.mTvName.setTextColor(selectedTextColor);
            holder.mTvName.setBackgroundResource(R.drawable.btn);
        }
        else {
            holder.mTvName.setTextColor(normalTextColor);
            holder.mTvName.setBackgroundResource(R.color.transparent);
        }

        // With no listener the label text is not set at all.
        if (null != onEventListener) {
            holder.mTvName.setText(onEventListener.getName(position, getItem(position)));// 调重写childlistener的name方法
        }

        // Making a handler on each bind ties the click to the position the recycled view shows
        // now.
        convertView.setOnClickListener(new ChildItemClickListener(this, position));
        return convertView;
    }

    public static class ChildViewHolder {
        public TextView mTvName;
    }
}
