/*
 * Lists Baidu map PoiInfo search results, showing each result's name and address in a row recycled
 * through PoiViewHolder. The list reference passed in is read directly.
 */
package com.nd.rmpersonal.ui.event.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.nd.rmpersonal.R;

import java.util.List;

public class PoiAdapter extends BaseAdapter {

    private Context context;
    private List<PoiInfo> poiList;

    public PoiAdapter(Context context, List<PoiInfo> poiList) {
        this.context = context;
        this.poiList = poiList;
    }

    @Override
    public int getCount() {
        // Requires a non-null list.
        return poiList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the PoiInfo itself, so a click handler can read the chosen place; getItemId is 0
        // for every row.
        return poiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PoiViewHolder holder;

        if (convertView == null) {

            convertView = View.inflate(context, R.layout.adapter_my_location, null);
            holder = new PoiViewHolder();
            holder.locationNameTv = (TextView) convertView.findViewById(R.id.location_name_tv);
            holder.addressTv = (TextView) convertView.findViewById(R.id.location_address_tv);
            convertView.setTag(holder);

        } else {
            holder = (PoiViewHolder) convertView.getTag();
        }

        // Both fields are set on every bind, so a recycled row never keeps the previous place's
        // text.
        holder.addressTv.setText(poiList.get(position).address);
        holder.locationNameTv.setText(poiList.get(position).name);

        return convertView;
    }

    public class PoiViewHolder {

        public TextView locationNameTv;
        public TextView addressTv;

    }

}
