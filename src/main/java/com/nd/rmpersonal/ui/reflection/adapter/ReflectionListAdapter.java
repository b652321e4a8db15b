/*
 * Adapter for the medal grid. It keeps its own list of ShareReflectionEntity items, filled through
 * addAll, and draws each one as a name plus an icon. The icon is resolved by resource name through
 * ReflectionItemHelper and chosen by the medal's award time and hidden flag.
 */
package com.nd.rmpersonal.ui.reflection.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.reflection.entity.Reflection;
import com.nd.rmpersonal.ui.reflection.entity.ShareReflectionEntity;
import com.nd.rmpersonal.ui.reflection.resource.ReflectionItemHelper;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReflectionListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The adapter's own item list; addAll appends, so clear is needed to replace the contents.
	 */
	private List<ShareReflectionEntity> entities = new ArrayList<ShareReflectionEntity>();

	public ReflectionListAdapter(Context context) {
		this.context = context;
	}

	public void clear() {
		entities.clear();
	}

	public void addAll(List<ShareReflectionEntity> list) {
		entities.addAll(list);
	}

	/**
	 * Returns a copy, so changes to the result do not touch the adapter's list.
	 */
	public List<ShareReflectionEntity> getList() {
		List<ShareReflectionEntity> entityList = new ArrayList<ShareReflectionEntity>();
		if (entities != null) {
			entityList.addAll(entities);
		}
		return entityList;
	}

	@Override
	public int getCount() {
		return entities != null ? entities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.reflection_list_item, null);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.reflection_name_tv);
			viewHolder.typeIcon = (ImageView) convertView
					.findViewById(R.id.reflection_type_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ShareReflectionEntity entity = entities.get(position);
		viewHolder.nameView.setText(StringUtils.defaultIfNull(entity
				.getMedalModel().getName()));
		Reflection ref = entity.getImgRef();
		// A recycled cell may still carry an INVISIBLE name or an old icon from a hidden medal, so
		// both are reset before drawing.
		viewHolder.nameView.setVisibility(View.VISIBLE);
		viewHolder.typeIcon.setImageDrawable(null);
		// Without an image reference, or with an empty normal icon name, the cell stays without an
		// icon.
		if (ref != null) {
			viewHolder.nameView.setVisibility(View.VISIBLE);
			String resName = ref.getResId();

			if (!TextUtils.isEmpty(resName)) {

				// awarded medals use the normal icon, hidden locked ones a placeholder, others the gray icon
				if (entity.getMedalModel().getAwardTime() > 0L) {
					int resId = getResId(resName);
					viewHolder.typeIcon.setImageResource(resId);
				} else if (entity.getMedalModel().getHidden() == 1) {
					viewHolder.typeIcon.setImageResource(R.drawable.ach_hide_s);
					viewHolder.nameView.setVisibility(View.INVISIBLE);
				} else {
					int resId = getResId(ref.getGrayResId());
					viewHolder.typeIcon.setImageResource(resId);
				}
			}
		}
		return convertView;
	}

	private int getResId(String resName) {
		return ReflectionItemHelper.getInstance().getResourceId(context,
				resName);
	}

	/**
	 * Cached view lookups stored as the cell's tag, so findViewById runs only when a cell is
	 * inflated.
	 */
	class ViewHolder {
		private TextView nameView;
		private ImageView typeIcon;
	}

}
