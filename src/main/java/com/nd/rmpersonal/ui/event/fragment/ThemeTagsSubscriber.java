/*
 * Fills the time-and-theme page when its theme labels arrive. It shows the event's stored time in
 * the timeline and time selector, then binds the theme grid with the cached default labels and the
 * custom ones. A saved theme is reselected. A new event with no theme gets its first tag checked,
 * and that tag is copied into the event model and its compare model. Errors and completion are
 * ignored.
 */
package com.nd.rmpersonal.ui.event.fragment;

import android.text.TextUtils;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.label.GiftDefaultLabelCache;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.utils.DateUtils;
import com.nd.rmpersonal.utils.TagUtil;

import java.util.List;

import rx.Subscriber;

class ThemeTagsSubscriber extends Subscriber<List<TagModel>> {
	final EventTimeThemeFragment fragment;

	ThemeTagsSubscriber(EventTimeThemeFragment fragment) {
        this.fragment = fragment;
    }
	@Override
	public void onCompleted() {
    }

	@Override
	public void onError(Throwable e) {
    }

	@Override
	public void onNext(List<TagModel> result) {
		// A time of 0 or less counts as unset, so the time widgets keep their own values.
		if (this.fragment.eventModel.getEventTime() > 0) {
			this.fragment.timeLineView.bindTime(this.fragment.eventModel.getEventTime());
			this.fragment.timeSelectedView.setDateSelected(DateUtils.formatDate(this.fragment.eventModel.getEventTime(), "yyyy-MM-dd"));
			this.fragment.timeSelectedView.setTimeSelected(DateUtils.formatDate(this.fragment.eventModel.getEventTime(), "HH:mm"));
			this.fragment.timeSelectedView.checkSelectedDateByValue(DateUtils.formatDate(this.fragment.eventModel.getEventTime(), "yyyy-MM-dd"));
        }
		this.fragment.themeTagGrid.setTagGridTitleStyle(this.fragment.getResources().getString(R.string.event_create_theme), 1);
		this.fragment.themeTagGrid.bind("主题", GiftDefaultLabelCache.getInstance().get("主题"), result);
		String themeTag = this.fragment.eventModel.getEventTheme();
		// A stored theme string is split back into tags and the grid is re-sorted.
		if (!TextUtils.isEmpty(themeTag)) {
			this.fragment.themeTagGrid.setSelectTags(TagUtil.tagStrToList(themeTag));
			this.fragment.themeTagGrid.sortContent();
        } else if (this.fragment.isNewCreate) {
			this.fragment.themeTagGrid.getTagGroupContrl().checkItem(0, true);
			String firstCheckTag = this.fragment.themeTagGrid.getTagGroupContrl().getFirstCheckTag();
			if (!TextUtils.isEmpty(firstCheckTag)) {
				this.fragment.eventModel.setEventTheme(firstCheckTag);
				// Both models get the same default theme, so they stay equal after the default is
				// applied.
				this.fragment.eventDetailModels.compareEventModel.setEventTheme(firstCheckTag);
            }
        }
		this.fragment.themeTagGrid.setExpandable(false);
    }
}
