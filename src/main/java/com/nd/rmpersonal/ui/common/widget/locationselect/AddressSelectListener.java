/*
 * Callback that receives the chosen address model and the view the selector was shown for.
 */
package com.nd.rmpersonal.ui.common.widget.locationselect;

import android.view.View;

import com.nd.rmpersonal.dao.model.AddressModel;

/**
 * <h1>地址选择监听</h1>
 */
public interface AddressSelectListener {

    void onAddressSelect(View anchorView,AddressModel model);
}
