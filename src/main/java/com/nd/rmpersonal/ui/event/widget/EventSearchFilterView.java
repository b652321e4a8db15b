/*
 * Provides a filter panel with two single-selection tag groups: one for time cutoffs and one for
 * theme tags. A search screen reads them through getTime and getTheme. Construction inflates the
 * layout, looks up the tag service, and builds the time group with four fixed cutoffs counted back
 * from local midnight. It then builds the type group and finally starts an RxJava load of theme
 * tags that runs on the io scheduler and delivers to TagLoadObserver on the main thread.
 * notifySelectChange forwards to the registered SelectChangeListener, and clearSelectedStatus
 * unchecks both groups.
 */
package com.nd.rmpersonal.ui.event.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.alarm.TagDao;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.PairTagController;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.StyledTagGroupAdapter;
import com.nd.rmpersonal.ui.event.alarm.ContactServiceCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 事件搜索筛选视图.
 */
public class EventSearchFilterView extends RelativeLayout {

	/**
	 * Stays null in the layout editor preview, because initViews skips initTagService there.
	 */
	TagDao tagService;
	
	private ExpandableTagGroup timeTagGroup;

	private ExpandableTagGroup typeTagGroup;

	StyledTagGroupAdapter<TagModel> typeTagController;

	private PairTagController<Pair> timeTagController;

	/**
	 * Label to cutoff pairs, where the cutoff is epoch milliseconds; rebuilt on each call to
	 * buildTimeTags.
	 */
	private List<Pair<String, Long>> timeOptions;

	private SelectChangeListener selectListener;
	
	public EventSearchFilterView(Context context) {
		super(context);
		initView(context, null, 0);
	}

	public EventSearchFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs, 0);
	}

	public EventSearchFilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs, defStyle);
	}

	private void initView(Context context, AttributeSet attrs, int defStyle) {
		// Attaching to this view makes the inflated children reachable through this view's own
		// findViewById in the init methods that follow.
		LayoutInflater.from(context).inflate(R.layout.view_search_filter, this, true);
		initViews();
	}

	private void initViews() {
		// In the layout editor only the service lookup is skipped, so the tag groups are still
		// built and show in the preview.
		if (!isInEditMode()) {
			initTagService();
		}
		initTimeFilterView();
		initTypeFilterView();
		loadThemeLabelsFromServer();
	}

	private void initTagService() {
		tagService = ContactServiceCache.getTagService();
	}

	/**
	 * 初始化时间筛选视图.
	 */
	private void initTimeFilterView() {
		timeTagGroup = (ExpandableTagGroup) findViewById(R.id.tg_time);
		timeTagGroup.setHideCustom(true);
		timeTagController = new PairFilterTagGroup(this, timeTagGroup);
		timeTagController.bindTagsWithStrings(null, null);
		// With single selection at most one time pair is checked, which is why getTime reads only
		// the first checked model.
		timeTagController.setSingleSelectionMode(true);
		timeTagController.setNormalBg(R.color.transparent);
		timeTagController.setNormalTextColor(R.color.recent_tag_normal_bg);
		timeTagController.setCheckedBg(R.drawable.common_tag_selected_border);
		timeTagController.setCheckedTextColor(R.color.white);
		buildTimeTags();
	}

	/**
	 * 初始化类型筛选视图.
	 */
	private void initTypeFilterView() {
		typeTagGroup = (ExpandableTagGroup) findViewById(R.id.tg_type);
		typeTagGroup.setHideCustom(true);
		typeTagController = new FilterTagGroup(this, typeTagGroup);
		typeTagController.setSingleSelectionMode(true);
		typeTagController.setNormalBg(R.color.transparent);
		typeTagController.setNormalTextColor(R.color.recent_tag_normal_bg);
		typeTagController.setCheckedBg(R.drawable.common_tag_selected_border);
		typeTagController.setCheckedTextColor(R.color.white);
	}

	/**
	 * 加载主题标签列表.
	 */
	private void loadThemeLabelsFromServer() {
		// ThemeLabelsOnSubscribe runs on the io scheduler, and TagLoadObserver receives its
		// results on the Android main thread where views may be touched.
		Observable.<List<TagModel>> create(new ThemeLabelsOnSubscribe(this))
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new TagLoadObserver(this));
	}

	/**
	 * Does nothing when no listener has been registered.
	 */
	final void notifySelectChange() {
		if (selectListener != null) {
			selectListener.selectChange();
		}
	}

	/**
	 * 构造时间标签.
	 */
	private void buildTimeTags() {
		timeOptions = new ArrayList<>();
		// Truncating to local midnight makes every cutoff day-aligned whatever the current time of
		// day.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long currentTime = calendar.getTimeInMillis();

		calendar.add(Calendar.MONTH, -1);
		timeOptions.add(new Pair("一个月前", calendar.getTimeInMillis()));

		// Calendar.add mutates the instance, so it is reset to midnight before each offset;
		// without this the three-month option would land four months back (1 + 3).
		calendar.setTimeInMillis(currentTime);
		calendar.add(Calendar.MONTH, -3);
		timeOptions.add(new Pair("三个月前", calendar.getTimeInMillis()));

		calendar.setTimeInMillis(currentTime);
		calendar.add(Calendar.MONTH, -6);
		timeOptions.add(new Pair("半年前", calendar.getTimeInMillis()));

		calendar.setTimeInMillis(currentTime);
		calendar.add(Calendar.YEAR, -1);
		timeOptions.add(new Pair("一年前", calendar.getTimeInMillis()));
		for (Pair<String, Long> pair : timeOptions) {
			timeTagController.appendTag(pair, false);
		}
	}

	/**
	 * 获取选中的时间点，未选中时返回-1.
	 */
	public long getTime() {
		List<Pair> timeModels = timeTagController.getCheckedTagModels();
		// Returns -1 when nothing is checked; otherwise it unboxes the Long cutoff of the single
		// checked pair.
		return (timeModels == null || timeModels.isEmpty()) ? -1 : (long) (timeModels.get(0).second);
	}

	/**
	 * 获取选中的主题.
	 */
	public String getTheme() {
		return typeTagController.getFirstCheckTag();
	}

	public SelectChangeListener getSelectContentChangeListener() {
		return selectListener;
	}

	public void setSelectContentChangeListener(SelectChangeListener selectListener) {
		this.selectListener = selectListener;
	}

	/**
	 * 清空选中值.
	 */
	public void clearSelectedStatus() {
		timeTagController.unCheckAll();
		typeTagController.unCheckAll();
	}

	public interface SelectChangeListener {
		void selectChange();
	}
}
