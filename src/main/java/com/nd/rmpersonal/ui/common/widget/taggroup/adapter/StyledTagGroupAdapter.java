/*
 * Tag group for TagView tags. Their look is set through drawable and colour resource setters, and
 * applyStyle copies the values that are set onto a tag. View events go through a TagEventRouter
 * created as the presenter, tag views come from OuterTagViewFactory, and the custom view opens an
 * InputDialog handled by TagInputDialogListener. A delete click runs onTagDeleteCheck, removeTag
 * and afterTagDelete in that order. TagModel items whose user id is 9999999999L are kept out of
 * delete mode.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.adapter;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.view.View;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.TagModel;
import com.nd.rmpersonal.ui.common.widget.InputDialog;
import com.nd.rmpersonal.ui.common.widget.taggroup.ExpandableTagGroup;
import com.nd.rmpersonal.ui.common.widget.taggroup.StatusItemModel;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagGroupAdapterBase;
import com.nd.rmpersonal.ui.common.widget.taggroup.contact.TagView;
import com.nd.rmpersonal.ui.common.widget.taggroup.presenter.Presenter;
import com.nd.rmpersonal.utils.StringUtils;

import java.util.List;

/**
 * TagView适配器
 * 
 * @param <M>
 *            data type
 */
public class StyledTagGroupAdapter<M> extends AbstractTagGroupAdapter<M, TagView> {
    /**
     * Assigned by createPresenter during base-class construction; because it has no initializer,
     * that value survives subclass initialization.
     */
    protected TagView.TagViewPresenter<M> eventListener;
    /**
     * Style resource ids, where 0 means unset and applyStyle skips that attribute.
     */
    private int normalBg;
    private int checkedBg;
    private int checkedTextColor;
    private int normalTextColor;
    private int deleteImage;

    protected TagView customView;
    protected TagView expandView;
    protected TagView collspView;

    /**
     * 使用样式的适配器构造函数
     *
     * @param expandableTagGroup
     *            tag的容器
     */
    public StyledTagGroupAdapter(ExpandableTagGroup expandableTagGroup) {
        super(expandableTagGroup);
    }

    @Override
    protected Presenter createPresenter() {
        return createEventListener();
    }

    /**
     * 自定义了标签的自定义按钮的父view提交弹框点击处理监听
     * 
     * @param disable
     *            输入的文案
     * @return true表示拦截了事件，默认不拦截
     */
    public boolean onCustomSubmitCheck(CharSequence disable) {
        // Returns false by default, meaning the input is not intercepted.
        return false;
    }

    /**
     * 标签删除中间处理
     * 
     * @param model
     *            view参考点
     * @return true处理点击事件
     */
    public boolean onTagDeleteCheck(StatusItemModel<M> model) {
        return true;
    }

    public void afterTagDelete() {
    }

    /**
     * 统一触发标签组中点击删除时的逻辑
     * 
     * @param model
     *            view参考
     * @param tagView
     *            被删的view
     */
    public void onTagDelete(StatusItemModel<M> model, TagView tagView) {
        // A false check leaves the tag in place and skips afterTagDelete.
        if (onTagDeleteCheck(model)) {
            removeTag(model);
            afterTagDelete();
        }
    }

    @Override
    protected void onCustomTagClick(StatusItemModel<M> tagModel, View itemView) {
        final InputDialog dialog = new InputDialog(context,
                context.getString(R.string.custom) + (getTagGroupTitle() == null ? "" : getTagGroupTitle()),
                context.getString(R.string.ok));

        dialog.setOnClickListener(new TagInputDialogListener(this, dialog));
        dialog.show();
    }

    protected TagView.TagViewPresenter<M> createEventListener() {
        if (eventListener == null) {
            // Created once and reused; createTagAdapter passes this same instance to the view
            // factory.
            eventListener = new TagEventRouter(this);
        }
        return eventListener;
    }

    @Override
    protected String getTagText(M tagModel) {
        return StringUtils.parseObj(tagModel);
    }

    @Override
    protected boolean isEmptyTag(M tagModel) {
        return StringUtils.isEmpty(tagModel);
    }

    @Override
    protected TagGroupAdapterBase<StatusItemModel<M>, TagView> createTagAdapter(List<StatusItemModel<M>> tagViewList) {
        // eventListener is already set here, because createPresenter ran during construction.
        return new OuterTagViewFactory(this, eventListener, tagViewList);
    }

    /**
     * 自定义样式
     * 
     * @param tag
     *            标签视图
     */
    protected void applyStyle(TagView tag) {
        // Each attribute is applied only when it is non-zero, so a tag keeps its own default for
        // values that were never set.
        if (deleteImage != 0) {
            tag.setDeleteImage(deleteImage);
        }
        if (normalBg != 0) {
            tag.setNormalBg(normalBg);
        }
        if (checkedBg != 0) {
            tag.setCheckedBg(checkedBg);
        }
        if (checkedTextColor != 0) {
            tag.setCheckedTextColor(checkedTextColor);
        }
        if (normalTextColor != 0) {
            tag.setNormalTextColor(normalTextColor);
        }

    }

    /**
     * Returns true for null items, for items that are not TagModel, and for a TagModel whose user
     * id is not 9999999999L.
     */
    protected boolean isNotSpecialTag(M item) {
        return item == null || !(item instanceof TagModel) || ((TagModel) item).getUserId() != 9999999999L;
    }

    @Override
    protected void setStatusCodeBit(int option, int mask, StatusItemModel<M> model) {
        // For bit 256, special tags are forced to 0, so delete mode never marks them.
        if (option == 256 && !isNotSpecialTag(model.getItem())) {
            super.setStatusCodeBit(option, 0, model);
        } else {
            super.setStatusCodeBit(option, mask, model);
        }
    }

    /**
     * The setters only store the id; applyStyle must run afterwards for a tag to pick up the
     * change.
     */
    public void setDeleteImage(@DrawableRes int deleteImage) {
        this.deleteImage = deleteImage;
    }

    public void setNormalBg(@DrawableRes int normalBg) {
        this.normalBg = normalBg;
    }

    public void setCheckedBg(@DrawableRes int checkedBg) {
        this.checkedBg = checkedBg;
    }
    
    public void setCheckedTextColor(@ColorRes int checkedTextColor){
        this.checkedTextColor = checkedTextColor;
    }
    
    public void setNormalTextColor(@ColorRes int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }
}
