/*
 * Selection presenter for the address tag grid. It intercepts one named tag to start a location
 * lookup, and every other tag, including a null item, goes through the default selection rule.
 */
package com.nd.rmpersonal.ui.event.fragment;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.event.CommonEventTagGrid;
import com.nd.rmpersonal.ui.common.widget.taggroup.event.EventTagItemView;

class LocationTagPresenter extends CommonEventTagGrid.TagSelectPresenter {
	final EventTypeLocationFragment fragment;

	LocationTagPresenter(EventTypeLocationFragment fragment) {
        this.fragment = fragment;
    }
	@Override
	public boolean beforeTagSelected(StatusItemModel<TagModel> item, EventTagItemView eventTagItemView) {
		// The "current location" tag starts a location lookup instead of being selected
		if (item != null && "当前位置".equals(item.getItem().getTagName())) {
			// A lookup starts only when no client exists or the current one has stopped. Repeated
			// taps during a running request start nothing new, and the tag is never selected.
			if (this.fragment.locationClient == null || !this.fragment.locationClient.isStarted()) {
				this.fragment.getLocationInfo();
			}
			return false;
		} else {
			return super.beforeTagSelected(item, eventTagItemView);
		}
    }
}
