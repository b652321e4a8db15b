/*
 * Handles taps on the medal grid. It looks up the tapped entity in the activity's list and shows a
 * toast for entities without a model or image. It ignores hidden medals that have not been awarded
 * yet, and otherwise opens the share dialog.
 */
package com.nd.rmpersonal.ui.reflection.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.reflection.entity.ShareReflectionEntity;
import com.nd.rmpersonal.utils.ToastUtil;

class MedalItemClickListener implements AdapterView.OnItemClickListener {
	final MyReflectionActivity activity;

	MedalItemClickListener(MyReflectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Grid positions match indices in entities because setupAdapter fills the adapter from
		// that list in the same order.
		ShareReflectionEntity entity = activity.entities
				.get(position);
		if (activity.isEntityInvalid(entity)) {
			ToastUtil.toastCenter(activity.getResources().getString(
					R.string.reflection_item_data_empty_tip));
			return;
		} else {
			// hidden medals that are not yet awarded are not clickable
			boolean isNullMedal = entity.getMedalModel().getAwardTime() < 1L;
			boolean isHiddenMatch = entity.getMedalModel().getHidden() == 1;
			if (isNullMedal && isHiddenMatch) {
				return;
			}
			Log.e("MyReflectionActivity", "item name := "
					+ entity.getMedalModel().getName());
			Log.e("MyReflectionActivity", "item getAna := "
					+ entity.getMedalModel().getAna());

			activity.showReflectionDialog(entity);
		}

	}
}
