/*
 * Restores the host activity window's alpha to 1.0 when the points-of-interest popup closes. This
 * undoes the 0.7 dimming applied in showPopupWindow.
 */
package com.nd.rmpersonal.ui.event.fragment;

import android.view.WindowManager;
import android.widget.PopupWindow;

class LocationPopupDismissListener implements PopupWindow.OnDismissListener {
	final EventTypeLocationFragment fragment;

	LocationPopupDismissListener(EventTypeLocationFragment fragment) {
        this.fragment = fragment;
    }
	@Override
	public void onDismiss() {
		WindowManager.LayoutParams windowAttributes = this.fragment.getActivity().getWindow().getAttributes();
		windowAttributes.alpha = 1.0f;
		this.fragment.getActivity().getWindow().setAttributes(windowAttributes);
    }
}
