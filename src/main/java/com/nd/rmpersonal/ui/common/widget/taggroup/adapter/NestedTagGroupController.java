/*
 * Manages an outer tag group whose tags can each open an inner ArrowTagGroup inserted below the
 * tapped tag's line. A tap on an ordinary outer tag goes through onOuterTagSelect, which toggles
 * that tag's expand state via toggleTagExpand and keeps at most one outer tag expanded in
 * selectedTag. It then either fills and inserts the inner group or removes it. Inner tag data,
 * preselected names and the checks for inner submits and deletes come from the TagDataProvider,
 * and the inner group's return drawable reuses onOuterTagSelect to close the open tag.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.adapter;

import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.TagGroupLayout;
import com.nd.rmpersonal.ui.common.widget.taggroup.ArrowTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagView;
import com.nd.rmpersonal.utils.StringUtils;
import com.nd.rmpersonal.utils.Logger;

import java.util.List;

/**
 * 嵌套式结构的TagGroup
 * 该类处理内嵌的子TagGroup。
 */
public class NestedTagGroupController<M> extends StyledTagGroupAdapter<M> {

	/** 内嵌的TagGroup控件 */
	private ArrowTagGroup innerTagGroup;
	/** 内部Tag的解析与控制器 */
	private StyledTagGroupAdapter<M> innerController;
	/** 外部Tag与内部Tag交互的数据处理接口 */
	TagDataProvider<M> dataProvider;
	/** 当前处于展开状态的外部Tag */
	StatusItemModel selectedTag;

	public NestedTagGroupController(ExpandableTagGroup expandableTagGroup) {
		super(expandableTagGroup);
		init();
	}

	public void init() {
		innerTagGroup = new ArrowTagGroup(context);
		// Only the left padding comes from the dimension resource; the other three sides are
		// passed as -1.
		innerTagGroup.setTagGroupPadding((int) context.getResources().getDimension(R.dimen.tag_group_left_margin), -1, -1, -1);
		innerTagGroup.setCallBack(new ReturnDrawableListener(this));
		innerController = new InnerTagController(this, innerTagGroup);
		// Inner tags enter delete mode by long click and use a white-border background.
		innerController.setLongClickDelete(true);
		innerController.setNormalBg(R.drawable.common_tag_white_border);
		innerTagGroup.setBackgroundColor(context.getResources().getColor(R.color.login_line_bg_color));
	}

	public StyledTagGroupAdapter<M> getInnerTagGroupContrl() {
		return innerController;
	}

	public void setInnerTagGroupContrl(StyledTagGroupAdapter<M> innerTagGroupContrl) {
		// Only swaps the reference; onOuterTagSelect uses whichever controller is set here to
		// title and bind the inner group on the next expand.
		this.innerController = innerTagGroupContrl;
	}

	/**
	 * 获取内部ArrowTagGroup的可见控件
	 *
	 * @return 可见状态的内嵌TagGroup
	 */
	public ArrowTagGroup getCurrentChildExpandableTagGroup() {
		return innerTagGroup;
	}

	/**
	 * 切换外部Tag的展开状态
	 *
	 * @param item 标签数据
	 * @return 调整后的展开状态
	 */
	private boolean toggleTagExpand(StatusItemModel item) {
		// 切换后是否为展开状态
		boolean expand = !eventListener.parseTagExpandState(item);
		// 强制切换展开状态
		eventListener.toggleExpandState(item);
		// 控制列表中只能有一个处于展开状态
		if (expand) {
			// Enforces the single-expanded rule. With A open, tapping B toggles B open, toggles A
			// closed and sets selectedTag to B; tapping B again toggles it closed and clears
			// selectedTag.
			if (selectedTag != null && selectedTag != item) {
				eventListener.toggleExpandState(selectedTag);
			}
			selectedTag = item;
		} else {
			selectedTag = null;
		}
		return expand;
	}

	@Override
	protected void onTagClick(StatusItemModel<M> item, TagView view) {

		// Special views are recognised by identity against the adapter's custom, expand and
		// collapse views, and every other view is treated as an ordinary outer tag.
		if (view == tagAdapter.getCustomTagView()) {
			onCustomTagClick(item, view);
		} else if (view == tagAdapter.getExpandTagView()) {
			getExpandableTagGroup().onExpand();
		} else if (view == tagAdapter.getCollspTagView()) {
			getExpandableTagGroup().onCollsp();
		} else {
			onOuterTagSelect(item, view);
		}
	}

	/**
	 * 处理外部Tag的选择事件
	 */
	public void onOuterTagSelect(StatusItemModel<M> item, TagView view) {
		// 处理外部Tag，还要处理内嵌的TagGroup
		int line;
		List<M> innerTags = null;
		List<String> setTags = null;
		if (toggleTagExpand(item)) {
			// Without a provider both lists stay null, and the inner group is bound with nulls.
			if (dataProvider != null) {
				innerTags = dataProvider.getInnerTagModels(item);
				setTags = dataProvider.getInnerCheckTags(item);
			}
			if (item != null) {
				innerController.setTagGroupTitle(StringUtils.parseObj(item.getItem()));
			}
			innerController.bindTagsWithStrings(innerTags, setTags);

			if (view != null && view.getLayoutParams() instanceof TagGroupLayout.TagLayoutParams) {
				line = ((TagGroupLayout.TagLayoutParams) view.getLayoutParams()).getLine() + 1;

				// 设置箭头的位置.
				int[] location = new int[2];
				view.getLocationInWindow(location);
				// The arrow points at the tag's horizontal centre in window coordinates: a tag at
				// x=100 with width 80 gives an arrow at x=140.
				location[0] += view.getMeasuredWidth() / 2;
				innerTagGroup.setArrowPosition(location);
			} else {
				line = 1;
			}
			// A failed insert is only logged; the expand state and selectedTag have already
			// changed by this point.
			if (!getExpandableTagGroup().insertInnerView(innerTagGroup, line)) {
				Logger.e("状态错误");
			}
		} else {
			// Collapsing removes the inner view but leaves the inner controller's bound tags as
			// they are.
			getExpandableTagGroup().removeInnerView();
		}
	}

	/**
	 * 内嵌式TagGroup对外的交互事件。
	 *
	 * @param <M> 外部标签对象
	 */
	public interface TagDataProvider<M> {

		/**
		 * 外部标签展开后，需要相应内部的标签数据对象
		 *
		 * @param item 外部标签。
		 * @return 对应的内部标签列表
		 */
		List<M> getInnerTagModels(StatusItemModel<M> item);

		/**
		 * 内部标签列表中预选择的标签列表
		 *
		 * @param item 外部标签
		 * @return 字符串标签列表, 表示这些标签已被选中
		 */
		List<String> getInnerCheckTags(StatusItemModel<M> item);

		/**
		 * 内部标签列表的自定义标签提交时的检查。
		 */
		boolean beforInnerSubmitCheck(NestedTagGroupController controller, CharSequence text);

		/**
		 * 内嵌TAg列表的标签选择事件
		 */
		void onInnerTagSelect(StatusItemModel<M> item, View view);

		/**
		 * 删除内嵌列表的标签时的检查。
		 *
		 * @param item 内部标签项
		 */
		boolean onTagRemoveCheck(StatusItemModel<M> item);

	}

	/**
	 * Must be set before outer tags are tapped for inner tags to load and for inner submits and
	 * deletes to be allowed.
	 */
	public void setDataProvider(TagDataProvider<M> dataProvider) {
		this.dataProvider = dataProvider;
	}
}
