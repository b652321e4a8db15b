/*
 * Specializes the row editor for communication entries, using CommunicationInfoModel rows whose
 * mcType, derived from the tag, picks each row's input mode. Rows that are added, inserted or
 * updated get the phone text watcher and an input type matched to their tag. assembleInfos
 * converts the collected rows into CommunicationInfoModel objects with hyphens stripped from their
 * values.
 */
package com.nd.rmpersonal.ui.contacts.widget.extrainfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.nd.rmpersonal.dao.model.CommunicationInfoModel;
import com.nd.rmpersonal.dao.model.ExtraValueModel;

import java.util.ArrayList;
import java.util.List;

public class CommunicationInfoEditView extends BaseExtraInfoEditView {
	
	public CommunicationInfoEditView(Context context) {
		super(context);
	}
	
	public CommunicationInfoEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CommunicationInfoEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected ExtraInfoItemView addItemView(ExtraValueModel extraValueModel) {
		// super returns null only for a null model, which then fails the instanceof test, so no
		// row is touched. Here mcType is used as the model already holds it and is not recomputed.
		ExtraInfoItemView v = super.addItemView(extraValueModel);
		if (extraValueModel instanceof CommunicationInfoModel) {
			CommunicationInfoModel model = (CommunicationInfoModel) extraValueModel;
			v.addPhoneTextWatcherByType(extraValueModel.getTag());
			updateItemViewType(v, model);
		}
		return v;
	}
	
	@Override
	public void updateExtraInfo(ExtraValueModel extraValueModel) {
		ExtraInfoItemView v = findItemView(extraValueModel);
		if (v != null) {
			if (extraValueModel instanceof CommunicationInfoModel) {
				CommunicationInfoModel model = (CommunicationInfoModel) extraValueModel;
				// mcType is recomputed from the possibly changed tag before the row is refreshed:
				// 0 for a phone-number tag, 1 otherwise.
				model.setMcType(CommunicationInfoModel.isPhoneNumTag(model.getTag()) ? 0 : 1);
				v.addPhoneTextWatcherByType(extraValueModel.getTag());
				v.update(model);
				updateItemViewType(v, model);
			}
			else {
				v.update(extraValueModel);
			}
		}
	}
	
	/**
	 * mcType 0 gives numeric input with a 20-character limit. Any other value gives text input,
	 * with numeric raw input when isNumPriorityTag accepts the tag.
	 */
	private void updateItemViewType(ExtraInfoItemView v, CommunicationInfoModel model) {
		if (v != null && model != null) {
			switch (model.getMcType()) {
			case 0:
				v.dispathcViewByType(ExtraInfoItemView.PHONE_TYPE_ID);
				break;
				
			case 1:
			default:
				if (CommunicationInfoModel.isNumPriorityTag(model.getTag())) {
					v.dispathcViewByType(ExtraInfoItemView.PHONE_TYPE_INT);
				}
				else {
					v.dispathcViewByType(ExtraInfoItemView.PHONE_TYES_TYPE);
				}
				break;
			}
		}
	}
	
	@Override
	public void insertNewExtraInfoItemView(String tag) {
		CommunicationInfoModel model = new CommunicationInfoModel();
		model.setTag(tag);
		model.setValue("");
		model.setMcType(CommunicationInfoModel.isPhoneNumTag(tag) ? 0 : 1);
		addItemView(model);
	}
	
	@Override
	public List assembleInfos() {
		List list = super.assembleInfos();
		List<CommunicationInfoModel> result = new ArrayList<CommunicationInfoModel>();
		if (list != null && !list.isEmpty()) {
			for (Object temp: list) {
				if (temp != null && temp instanceof ExtraValueModel) {
					ExtraValueModel model = (ExtraValueModel) temp;
					CommunicationInfoModel ciModel = CommunicationInfoModel.build(model);
					// An empty or null tag is tested as "". Then a value such as "138-0000-0000"
					// is stored as "13800000000".
					ciModel.setMcType(CommunicationInfoModel.isPhoneNumTag(TextUtils.isEmpty(ciModel.getTag()) ? "" : ciModel.getTag()) ? 0 :
						1);
					if (!TextUtils.isEmpty(ciModel.getValue()) && ciModel.getValue().contains("-")) {
						ciModel.setValue(ciModel.getValue().replace("-", ""));
					}
					result.add(ciModel);
				}
			}
		}
		return result;
	}
}
