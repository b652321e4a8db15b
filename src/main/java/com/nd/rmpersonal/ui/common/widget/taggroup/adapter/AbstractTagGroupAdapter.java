/*
 * Connects a list of tag models to an ExpandableTagGroup. Each bind method wraps the models in
 * StatusItemModel objects, builds a TagGroupAdapterBase from them through the subclass's
 * createTagAdapter, and hands that adapter to the group. After that, selection, sorting, removal
 * and delete mode all change those wrapped items and then call notifyDataSetChanged. Tag clicks
 * from the subclasses' event listeners reach onTagClick. It routes the custom, expand and collapse
 * views to their own handlers and otherwise changes selection, using updateSelection and the
 * remembered selectedModel to keep single selection. Most methods return early until a bind call
 * has created tagAdapter.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagGroupAdapterBase;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.PresentableView;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.Presenter;
import com.nd.rmpersonal.utils.BitUtils;
import com.nd.rmpersonal.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * @param <M>
 *            Data model Type
 * @param <V>
 *            Tag view class
 */
public abstract class AbstractTagGroupAdapter<M, V extends View & PresentableView> {
    /**
     * Created anew by createTagAdapter on every bind call and null before the first one, which is
     * why most methods check it first.
     */
    protected TagGroupAdapterBase<StatusItemModel<M>, V> tagAdapter;
    /**
     * When true, selecting a tag by click or by appendTag/addOrCheckTag clears the previously
     * remembered selection through updateSelection.
     */
    private boolean singleSelection = false; // 单选
    private boolean longClickDelete = false;// 长按删除
    /**
     * This field initializer runs inside the constructor of this class, before any subclass field
     * initializer or constructor body, so createPresenter cannot rely on state that a subclass
     * sets there.
     */
    protected Presenter<StatusItemModel<M>, V> presenter = createPresenter();
    protected Context context;
    private ExpandableTagGroup expandableTagGroup;
    /**
     * Holds the caller's list itself, not a copy, so removeTag edits the list the caller passed to
     * the last bind.
     */
    private List<M> tags;
    /**
     * Set only by the three-argument bindTags; removeTag keeps firstTags and secondTags in step
     * with the displayed items.
     */
    private List<M> firstTags;
    private List<M> secondTags;
    /**
     * View of the last selection made by a click; null after selections made through setCheck,
     * checkItem or appendTag.
     */
    private V selectedView;
    /**
     * Last item selected through updateSelection. It is deselected when another item is selected
     * there, and it is not cleared on deselection or on a new bind.
     */
    StatusItemModel<M> selectedModel;
    /**
     * Tracks delete mode. appendTag copies it onto new items so that they match the items already
     * shown.
     */
    boolean deleteState = false;

    /**
     * 是否允许长按删除标签(如果启用删除状态,再次长按标签时消除)
     * 
     * @return true,长按标签进入删除状态
     */
    public boolean isLongClickDelete() {
        return longClickDelete;
    }

    /**
     * 允许长按某一标签进入删除状态,触发长按时调用
     * 
     * @param longClickDelete
     *            设置
     */
    public void setLongClickDelete(boolean longClickDelete) {
        this.longClickDelete = longClickDelete;
    }

    public TagGroupAdapterBase<StatusItemModel<M>, V> getTagAdapter() {
        return tagAdapter;
    }

    /**
     * 默认实现<br>
     * 点击绑定的是ExpandableTagGroup <br>
     * <br>
     * adapter实例化
     * 
     * @param expandableTagGroup
     *            标签组
     */
    public AbstractTagGroupAdapter(ExpandableTagGroup expandableTagGroup) {
        this.expandableTagGroup = expandableTagGroup;
        context = expandableTagGroup.getContext();
        // Clicks on the group background reach onGroupClick, which by default only leaves delete
        // mode.
        expandableTagGroup.setOnClickListener(new TagGroupClickListener(this));
    }

    public ExpandableTagGroup getExpandableTagGroup(){
        return this.expandableTagGroup;
    }

    public void setExpandableTagGroup(ExpandableTagGroup expandableTagGroup){
        this.expandableTagGroup = expandableTagGroup;
    }
    /**
     * 是否为单选<br>
     * true表示单选, 默认情况为false表示只要选中能够继续选中
     * 
     * @param singleSelected
     *            状态值
     */
    public void setSingleSelectionMode(boolean singleSelected) {
        this.singleSelection = singleSelected;
    }

    /**
     * 获取标签组标题
     * 
     * @return 标签组的标题
     */
    public String getTagGroupTitle() {
        return expandableTagGroup.getTagGroupTitle();
    }

    /**
     * 设置标签组的标题
     * 
     * @param strTagGroupTitle
     *            文案
     */
    public void setTagGroupTitle(String strTagGroupTitle) {
        expandableTagGroup.setTagGroupTitle(strTagGroupTitle);
    }

    /**
     * 获取所有选中的标签文案
     * 
     * @return 可能为null
     */
    public ArrayList<String> getCheckedTags() {

        // Null here means no bind has happened yet, while an empty list means nothing is selected,
        // so callers must handle both.
        if (tagAdapter == null) {
            return null;
        }

        ArrayList<String> tempList = new ArrayList<String>();
        List<StatusItemModel<M>> items = tagAdapter.getItems();
        for (StatusItemModel<M> tagView : items) {
            if (tagView.getStatus().isSelect()) {
                // Texts come from getTagText in display order; equal texts are all kept.
                tempList.add(getTagText(tagView.getItem()));
            }
        }

        return tempList;
    }

    /**
     * 获取第一个选中的标签
     * 
     * @return 选中的标签文案,可能为空
     */
    public String getFirstCheckTag() {
        ArrayList<String> checkedTags = getCheckedTags();
        if (checkedTags == null || checkedTags.isEmpty()) {
            return null;
        } else {
            return checkedTags.get(0);
        }
    }

    /**
     * 返回选中的标签,泛型M
     * 
     * @return 选中标签
     */
    public List<M> getCheckedTagModels() {
        if (tagAdapter == null) {
            return null;
        }

        ArrayList<M> tempList = new ArrayList<M>();

        for (StatusItemModel<M> tagView : tagAdapter.getItems()) {
            if (tagView.getStatus().isSelect()) {
                tempList.add(tagView.getItem());
            }
        }

        Logger.i("getCheckedTags:" + tempList);
        return tempList;
    }
    
    /**
     * 获取所有标签
     */
    public List<M> getAllTagModels() {
    	// A new list of the unwrapped models in display order, so changing it does not change the
    	// group.
    	if (tagAdapter == null || tagAdapter.getItems() == null) {
    		return null;
    	}
    	
    	List<M> tagList = new ArrayList<M>();
    	for (StatusItemModel<M> model : tagAdapter.getItems()) {
    		tagList.add(model.getItem());
    	}
    	
    	Logger.i("getAllTagModels:" + tagList);
    	return tagList;
    }

    /**
     * 设置已被选中的标签
     * 
     * @param list
     *            选中的标签
     */
    public void setCheckList(List<String> list) {
        if (tagAdapter == null) {
            return;
        }

        List<StatusItemModel<M>> items = tagAdapter.getItems();
        if (items == null || items.isEmpty()) {
            return;
        }

        // In single mode only the first string is applied, through setCheck. For example,
        // ["a","b"] selects "a" and clears the remembered previous selection, but other selected
        // items keep their state.
        if (singleSelection && list != null && !list.isEmpty()) {
            setCheck(list.get(0));
        } else {
            // Reached in multi mode, and also in single mode with a null or empty list; in that
            // case every item ends up deselected. Matching compares getTagText results with String
            // equality.
            for (StatusItemModel<M> tagView : items) {
                if (list != null && list.contains(getTagText(tagView.getItem()))) {
                    tagView.getStatus().setSelect(true);
                } else {
                    tagView.getStatus().setSelect(false);
                }
            }

            tagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化标签组数据
     * 
     * @param tagList
     *            标签
     * @param selectedTags
     *            选中的标签
     */
    public void bindTags(List<M> tagList, List<M> selectedTags) {
        // Each bind replaces the adapter and its items entirely; selectedModel is not reset here.
        this.tags = tagList;
        List<StatusItemModel<M>> tempList = StatusItemModel.asItemList(tagList,
                new DataListener4SelectedTag(this, selectedTags));
        tagAdapter = createTagAdapter(tempList);
        expandableTagGroup.setAdapter(tagAdapter);
    }

    /**
     * 分两批改变的时候用
     * 
     * @param firstList
     *            首行标签
     * @param secondList
     *            尾行标签
     * @param selectedTags
     *            选中标签
     */
    public void bindTags(List<M> firstList, List<M> secondList, List<String> selectedTags) {
        firstTags = firstList;
        secondTags = secondList;
        // Concatenates the first list and then the second into a new list, skipping a null half;
        // for example [a,b] and null give [a,b]. The combined list becomes tags.
        List<M> tagList = new ArrayList<M>();
        if (firstTags != null) {
            tagList.addAll(firstList);
        }
        if (secondList != null) {
            tagList.addAll(secondList);
        }
        bindTagsWithStrings(tagList, selectedTags);
    }

    /**
     * @param tagList
     *            标签
     * @param selectedStringTags
     *            已选中的标签
     */
    public void bindTagsWithStrings(List<M> tagList, List<String> selectedStringTags) {
        this.tags = tagList;
        List<StatusItemModel<M>> tempList = StatusItemModel.asItemList(tagList,
                new DataListener4SelectedString(this, selectedStringTags));
        tagAdapter = createTagAdapter(tempList);
        expandableTagGroup.setAdapter(tagAdapter);
    }

    /**
     * 绑定tag和selectedtag
     * 
     * @param tagList
     *            标签
     * @param selectedStringTag
     *            选中的标签
     */
    public void bindTagsWithString(List<M> tagList, String selectedStringTag) {
        // A null argument is still added, which gives the one-element list [null].
        List<String> selectedTags = new ArrayList<String>();
        selectedTags.add(selectedStringTag);
        bindTagsWithStrings(tagList, selectedTags);
    }

    /**
     * 排序标签<br>
     * 把选中的放前面,只排序已经显示的标签
     */
    public void sortContent() {
        // Nothing to reorder with zero or one item.
        if (tagAdapter == null || tagAdapter.getItems() == null || tagAdapter.getItems().size() <= 1) {
            return;
        }
        // Collections.sort is stable, so selected items move to the front while each group keeps
        // its previous order; for example [a, b*, c, d*] becomes [b*, d*, a, c].
        Collections.sort(tagAdapter.getItems(), sortComparator);
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * 通过item来改变选中效果
     * 
     * @param item
     *            标签
     */
    public void setCheck(String item){
        setCheck(item,true);
    }

    /**
     * 通过item来改变选中效果
     *
     * @param selected
     *            状态值
     * @param item
     *            标签
     */
    public void setCheck(String item,boolean selected) {
        if (item == null || tagAdapter == null) {
            return;
        }

        List<StatusItemModel<M>> items = tagAdapter.getItems();
        if (items == null) {
            return;
        }

        // Only the first item whose text equals item is changed; later items with the same text
        // are left alone.
        for (StatusItemModel<M> statusItem : items) {
            if (item.equals(getTagText(statusItem.getItem()))) {
                statusItem.getStatus().setSelect(selected);
                // With a null view, updateSelection refreshes the whole list instead of rebinding
                // a single view. It runs in any mode, so selecting here also clears the remembered
                // previous item even when singleSelection is false.
                updateSelection(statusItem, null);

                return;
            }
        }
    }

    /**
     * 根据位置改变选中的item
     * 
     * @param position
     *            位置
     * @param selected
     *            选中状态
     */
    public void checkItem(int position, boolean selected) {
        if (tagAdapter == null || tagAdapter.getItems() == null) {
            return;
        }

        // 得到正好在指定位置上的item
        List<StatusItemModel<M>> items = tagAdapter.getItems();
        // A negative position passes this check but matches no index in the loop, so it is ignored
        // as well.
        if (items == null || position >= items.size()) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            if (position == i) {
                StatusItemModel<M> checkedItem = items.get(i);
                checkedItem.getStatus().setSelect(selected);
                updateSelection(checkedItem, null);

                return;
            }
        }
    }

    /**
     * 取消标签选中效果
     */
    public void unCheckAll() {
        if (tagAdapter == null || tagAdapter.getItems() == null) {
            return;
        }

        List<StatusItemModel<M>> items = tagAdapter.getItems();

        // Each deselection triggers its own notifyDataSetChanged through updateSelection.
        for (StatusItemModel<M> tagView : items) {
            if (tagView.getStatus().isSelect()) {
                tagView.getStatus().setSelect(false);
                updateSelection(tagView, null);
            }
        }
    }

    /**
     * 删除标签
     * 
     * @param model
     *            statusitem
     */
    public void removeTag(StatusItemModel<M> model) {
        if (model == null) {
            return;
        }
        // List.remove(Object) drops only the first equal element, so a model that appears twice
        // loses one occurrence.
        if (null != tags) {
            tags.remove(model.getItem());
        }

        if (null != firstTags) {
            firstTags.remove(model.getItem());
        }
        if (null != secondTags) {
            secondTags.remove(model.getItem());
        }
        if (tagAdapter != null && tagAdapter.getItems() != null) {
            // The wrapper is removed from the adapter's list, so the caller should pass the
            // StatusItemModel held there, for example one returned by findTag.
            tagAdapter.getItems().remove(model);
            tagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 查找某项标签
     * 
     * @param content
     *            查找文字标签内容
     * @return 找到的标签
     */
    public StatusItemModel<M> findTag(String content) {
        // Unlike the other lookups, this one does not check tagAdapter for null, so it may only be
        // called after a bind. TextUtils.equals lets a null content match an item whose text is
        // null.
        List<StatusItemModel<M>> items = tagAdapter.getItems();
        if (items != null) {
            for (StatusItemModel<M> statusItem : items) {
                if (TextUtils.equals(getTagText(statusItem.getItem()), content)) {
                    return statusItem;
                }
            }
        }

        return null;
    }

    /**
     * 添加一个标签
     * 
     * @param item
     *            标签内容
     * @param initSelectd
     *            初始是否选中
     */
    public void appendTag(M item, boolean initSelectd) {
        appendTag(item, initSelectd, false);
    }

    /**
     * 添加标签
     * 
     * @param item
     *            标签内容
     * @param initSelectd
     *            是否选中
     * @param reflash
     *            是否立即刷新UI
     */
    public void appendTag(M item, boolean initSelectd, boolean reflash) {
        StatusItemModel<M> itemModel = new StatusItemModel<M>(item);
        itemModel.getStatus().setSelect(initSelectd);
        // In single mode, a new item that starts selected clears the previous selection; an
        // unselected one only triggers a refresh.
        if (singleSelection) {
            updateSelection(itemModel, null);
        }
        // The new item gets the current delete flag so that it looks like the items already shown.
        setDeleteFlag(deleteState, itemModel);
        if (tagAdapter != null) {
            // Without a bound adapter, the item is built and then discarded.
            tagAdapter.addItem(itemModel, reflash);
        }
    }
    
    protected abstract boolean isEmptyTag(M tagModel);
    
    /**
     * 添加或者选中某一个tag
     * @param tagModel
     *            标签
     * @return true 标示选中, false标示添加
     */
    public boolean addOrCheckTag(M tagModel) {
    	// Returns false both when nothing could be done and when a tag was appended, so false
    	// alone does not mean an item was added.
    	if (tagAdapter == null || isEmptyTag(tagModel)) {
    		return false;
    	}
    	
    	List<StatusItemModel<M>> items = tagAdapter.getItems();
    	for (StatusItemModel<M> model : items) {
    		// Matching uses the model's equals, not getTagText as setCheck does. The existing item
    		// is selected without updateSelection, so in single mode the earlier selection stays
    		// selected.
    		if (tagModel.equals(model.getItem())) {
    			model.getStatus().setSelect(true);
    			tagAdapter.notifyDataSetChanged();
    			return true;
    		}
    	}
    	
    	StatusItemModel<M> toAdd = new StatusItemModel<M>(tagModel);
    	toAdd.getStatus().setSelect(true);
    	if (singleSelection) {
            updateSelection(toAdd, null);
        }
    	
    	// Unlike appendTag, this does not copy the delete flag onto the new item.
    	tagAdapter.addItem(toAdd);
    	return false;
    }

    /**
     * 更新选中状态
     * 
     * @param model
     *            数据项
     * @param selectedView
     *            选中的view
     */
    private void updateSelection(StatusItemModel<M> model, V selectedView) {
        if (model == null) {
            return;
        }
        // Selecting: the remembered item is cleared and the whole list refreshed, so it also
        // redraws the item being deselected.
        if (model.getStatus().isSelect()) {// 如果是选中状态
            // 这里仅支持单选.
            if (selectedModel != null && selectedModel != model) {
                selectedModel.getStatus().setSelect(false);
            }
            // 单选并选中新选项时，再次刷新全部数据，而非其中一项。
            if (tagAdapter != null) {
                tagAdapter.notifyDataSetChanged();
            }
            // selectedView is null for every call except the one from onTagClick.
            selectedModel = model;
            this.selectedView = selectedView;
        } else {
            // 如果该状态以需要更新，即从非选中状态更新到选中或者反之需要更新
            if (selectedView != null) {
                presenter.bindData(selectedView, model);
            } else if (tagAdapter != null) {
                tagAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 组内点击处理
     * 
     * @param itemModel
     *            被点击的数据项
     * @param itemView
     *            被点击的view
     */
    protected void onTagClick(StatusItemModel<M> itemModel, V itemView) {
        // The three special views are compared by identity with the adapter's cached instances
        // before any selection logic, so clicking them never changes selection.
        if (itemView == tagAdapter.getCustomTagView()) {
            // 自定义按钮
            onCustomTagClick(itemModel, itemView);
            // 添加自定义监听,已提供默认处理
        } else if (itemView == tagAdapter.getExpandTagView()) {
            // 展开收缩自理
            expandTagGroup();
        } else if (itemView == tagAdapter.getCollspTagView()) {
            collspTagGroup();
        } else if (canSelectTag(itemModel, itemView)) {
            // In single mode, a selected tag is simply deselected, while selecting goes through
            // updateSelection to clear the previous one. In multi mode the state just toggles.
            boolean isSelected = itemModel.getStatus().isSelect();
            if (singleSelection) {
                // 单选模式
                if (!isSelected) {
                    itemModel.getStatus().setSelect(true);
                    updateSelection(itemModel, itemView);
                } else {
                    itemModel.getStatus().setSelect(false);
                }
            } else {
                itemModel.getStatus().toggleSelect();
            }
            // Rebinds the clicked view so that it shows the new state, then runs the hook.
            presenter.bindData(itemView, itemModel);
            onNormalTagSelect(itemModel, itemView);
        }
    }

    /**
     * 是否允许选中处理
     * 
     * @param itemModel
     *            viewModel
     * @param itemView
     *            点击的view
     * @return true表示允许直接处理
     */
    protected boolean canSelectTag(StatusItemModel<M> itemModel, V itemView) {
        // Hook that lets subclasses veto selection; it is only consulted for normal tags.
        return true;
    }

    protected abstract void onCustomTagClick(StatusItemModel<M> tagModel, View itemView);

    protected void onGroupClick(View view) {
        if (isDeleteState()) {
            stopDeleteState();
        }
    }

    /**
     * Empty hook that runs after a normal tag's selection has changed and its view has been
     * rebound.
     */
    public void onNormalTagSelect(StatusItemModel<M> tagModel, V itemView) {
    }

    /**
     * Called from a field initializer during base-class construction.
     */
    protected abstract Presenter<StatusItemModel<M>, V> createPresenter();

    protected abstract TagGroupAdapterBase<StatusItemModel<M>, V> createTagAdapter(
            List<StatusItemModel<M>> tagViewList);

    /**
     * Text used for matching in getCheckedTags, setCheckList, setCheck and findTag.
     */
    protected abstract String getTagText(M tagModel);

    /**
     * 是否为删除状态
     * 
     * @return true,表示删除状态
     */
    public boolean isDeleteState() {
        return deleteState;
    }

    /**
     * 设置删除状态
     * 
     * @param deleteState
     *            true删除状态
     */
    public void setDeleteState(boolean deleteState) {
        // Changes only the flag; the item bits and the UI stay as they are, unlike with
        // startDeleteState and stopDeleteState.
        this.deleteState = deleteState;
    }

    /**
     * 停止删除状态,或者开始删除状态
     */
    public void toggleDeleteState() {
        if (deleteState) {
            stopDeleteState();
        } else {
            startDeleteState();
        }
    }

    /**
     * 停止删除状态
     */
    public void stopDeleteState() {
        this.deleteState = false;
        // Clears bit 0x100 (256) on all items and refreshes the list.
        setAllTagsStatusCodeBit(256, 0);
    }

    /**
     * 开始删除状态
     */
    public void startDeleteState() {
        this.deleteState = true;
        // Sets bit 0x100 through setStatusCodeBit on each item, which subclasses may override per
        // item.
        setAllTagsStatusCodeBit(256, 256);
    }

    /**
     * 设置标签的删除标记位
     * 
     * @param deleteState
     *            是否删除状态
     * @param item
     *            标签内容
     */
    void setDeleteFlag(boolean deleteState, StatusItemModel<M> item) {
        // Works on a single item, which may not yet be in the adapter, and does not refresh.
        if (deleteState) {
            setStatusCodeBit(256, 256, item);
        } else {
            setStatusCodeBit(256, 0, item);
        }
    }

    /**
     * Reads the item's status code, lets BitUtils.setBit combine it with option and value, and
     * writes the result back.
     */
    protected void setStatusCodeBit(int option, int value, StatusItemModel<M> model) {
        int statusCode = model.getStatus().getStatusCode();
        int newStatusValue = BitUtils.setBit(option, value, statusCode);
        model.getStatus().setStatusCode(newStatusValue);
    }

    /**
     * 设置所有标签的状态位
     * 
     * @param option
     *            状态位(0x100为删除标签)
     * @param mask
     *            设置的值
     */
    public void setAllTagsStatusCodeBit(int option, int mask) {
        if (tagAdapter != null && tagAdapter.getItems() != null) {
            for (StatusItemModel<M> tagView : tagAdapter.getItems()) {
                setStatusCodeBit(option, mask, tagView);
            }
            tagAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stateless, so one shared instance serves every adapter.
     */
    private static Comparator<? super StatusItemModel> sortComparator = new SelectedFirstComparator();

    // ================================= 组的界面操作
    public boolean isExpand() {
        // Reports false when no group is attached.
        return expandableTagGroup == null ? false : expandableTagGroup.isExpand();
    }

    public void expandTagGroup() {
        if (expandableTagGroup != null) {
            expandableTagGroup.onExpand();
        }
    }

    public void collspTagGroup() {
        if (expandableTagGroup != null) {
            expandableTagGroup.onCollsp();
        }
    }

    public void setExpandable(boolean expand) {
        if (expandableTagGroup != null) {
            expandableTagGroup.setExpandable(expand);
        }
    }

    public void setHideCustom(boolean hideCustom) {
        if (expandableTagGroup != null) {
            expandableTagGroup.setHideCustom(hideCustom);
        }
    }

    /**
     * 获取tagGroup的TitlePainter
     * 
     * @return Paint
     */
    public Paint getTitlePaint() {
        return expandableTagGroup == null ? null : expandableTagGroup.getTitlePaint();
    }

    public void setShowTitle(boolean showTitle) {
        if (expandableTagGroup != null) {
            expandableTagGroup.setShowTitle(showTitle);
        }
    }

}
