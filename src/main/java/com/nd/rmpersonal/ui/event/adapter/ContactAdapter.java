/*
 * Shows BasicInfoModel contacts, one row each, with a name and either a one-character text avatar
 * or a portrait image. Rows are recycled through a ContactViewHolder stored as the view tag. The
 * adapter reads the list reference it was given.
 */
package com.nd.rmpersonal.ui.event.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.cloudstorage.ImageLoaderManager;
import com.nd.rmpersonal.dao.model.BasicInfoModel;

import java.util.List;

public class ContactAdapter extends BaseAdapter {

    private Context context;
    private List<BasicInfoModel> contacts;

    public ContactAdapter(Context context, List<BasicInfoModel> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        // The list must be non-null, or this throws.
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every row, so click handlers must index
        // the contact list themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ContactViewHolder holder;
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.adapter_perfect_info, null);
            holder = new ContactViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.name);
            holder.photoTv = (TextView) convertView.findViewById(R.id.photo_tv);
			holder.photoIv = (ImageView)convertView.findViewById(R.id.photo);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        convertView.setTag(holder);
        String name = contacts.get(position).getName();
		// The text avatar is used only when there is no portrait and the name is non-empty. A
		// contact with neither falls into the image branch.
		if(TextUtils.isEmpty(contacts.get(position).getPortrait()) && !TextUtils.isEmpty(name)) {
			holder.photoIv.setVisibility(View.GONE);
			holder.photoTv.setVisibility(View.VISIBLE);
			// Shows only the first character of the name.
			holder.photoTv.setText(name.substring(0, 1));
		} else {
			holder.photoTv.setVisibility(View.GONE);
			holder.photoIv.setVisibility(View.VISIBLE);
			// The default image is set first, so a recycled row does not keep another contact's
			// photo while the loader fetches the portrait.
			holder.photoIv.setImageResource(R.drawable.home_head);
			// 显示头像
			ImageLoaderManager.getInstance(context).displayAvatar(contacts.get(position).getPortrait(), holder.photoIv, 80);
		}

        holder.nameTv.setText(name);
        return convertView;
    }

    public class ContactViewHolder {

        public TextView nameTv;
        public TextView photoTv;
		public ImageView photoIv;

    }

}
