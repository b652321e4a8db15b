/*
 * Connects the generic DefaultTagGroupAdapter to a CommonEventTagGrid. Selection checks go to the
 * grid's presenter, and typed names are validated and saved through the grid's label service
 * before being appended. Long-press removal deletes the label from the service, and each change
 * refreshes the grid's summary text.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.event;

import android.text.TextUtils;
import android.view.View;

import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.adapter.DefaultTagGroupAdapter;
import com.nd.rmpersonal.utils.StringUtils;
import com.nd.rmpersonal.utils.ToastUtil;

class EventTagGroupAdapter extends DefaultTagGroupAdapter {
    final CommonEventTagGrid host;

    EventTagGroupAdapter(CommonEventTagGrid host, ExpandableTagGroup tagGroup) {
        super(tagGroup);
        this.host = host;
    }

    /**
     * 点中时调用
     */
    @Override
    protected boolean canSelectTag(StatusItemModel statusItem, View itemAdapter) {
        // The cast requires the item views to be EventTagItemView; any other view type throws
        // ClassCastException.
        return isBeforeSelectAllowed(statusItem, (EventTagItemView)itemAdapter);
    }

    @Override
    public void onNormalTagSelect(StatusItemModel tag, View tagPresenter) {
        // Raw-typed entry from the base class; it casts and routes to the typed overload so the
        // summary refresh there runs.
        this.onNormalTagSelect(tag,(EventTagItemView) tagPresenter);
    }

  /**
     * 点中时调用
     */
    public void onNormalTagSelect(StatusItemModel<TagModel> tag, EventTagItemView tagPresenter) {
        super.onNormalTagSelect(tag, tagPresenter);
        host.updateSelectedText();
    }
    /**
     * 输入完毕时调用
     */
    @Override
    public StatusItemModel<TagModel> getStatusItemModel(String name) {
        // Builds a bare TagModel holding only the typed name; nothing is saved here.
        TagModel model = new TagModel();
        model.setTagName(name);
        return new StatusItemModel<TagModel>(model);
    }
    /**
     * 输入完毕时调用 ,return true 通过，return false 不通过
     */
    @Override
    public boolean beforSubmitCheck(CharSequence key) {
        // Checks run in order, and the first failure shows its toast and returns false: blank
        // after trimming, already existing for the host's title, then containing emoji. Only a
        // passing name is saved, and the model returned by saveLabel is the one appended.
        boolean res = false;
        String tag = key.toString().trim();
        if (TextUtils.isEmpty(tag)) {
            ToastUtil.toastCenter("不能添加空标签");
        } else if (host.getTagService().isExist(tag, host.tagTitle, null)) {
            ToastUtil.toastCenter("标签已经存在,不能重复添加");
        } else if (StringUtils.containsEmoji(tag)) {
            ToastUtil.toastCenter("输入内容存在无法识别的字符");
        } else {
            TagModel model = new TagModel(tag, host.tagTitle, null,null);
            TagModel tagModel = host.getTagService().saveLabel(model);
            host.tagGroupControl.appendTag(tagModel, true);
            host.updateSelectedText();
           res = true;
        }
        return res;
    }
    /**
     * 长按删除标签时调用,return true 删除， return false 不删除
     */
    @Override
    public boolean onTagRemoveCheck(StatusItemModel tag) {
        // A missing tag or item refuses the removal without touching the service; otherwise the
        // label is deleted by id before true is returned.
        if (tag == null || tag.getItem() == null) {
            return false;
        }
        Object item;
        item = tag.getItem();
        TagModel tagModel = (TagModel) item;
        host.getTagService().deleteTagByID(tagModel.getId());
        return true;
    }
    /**
     * 长按删除标签后调用,
     */
    @Override
    public void afterTagRmove() {
        host.updateSelectedText();
    }
    /**自定义事件是否允许增加tag(选中) 默认true
     */
    protected boolean isBeforeSelectAllowed(StatusItemModel<TagModel> tag, EventTagItemView tagPresenter) {
        return host.presenter.beforeTagSelected(tag, tagPresenter);
    }
}
