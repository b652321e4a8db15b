/*
 * Events an editor receives from its rows; a row calls onExtraInfoModifyRequest when its tag label
 * or edit-tag button is tapped.
 */
package com.nd.rmpersonal.ui.contacts.widget.extrainfo;

import com.nd.rmpersonal.dao.model.ExtraValueModel;

public interface ExtraInfoEditCallback {
	public void afterExtraInfoModified(int what, ExtraValueModel model);
	public void onExtraInfoModifyRequest(BaseExtraInfoEditView contaier, ExtraValueModel model);
}
