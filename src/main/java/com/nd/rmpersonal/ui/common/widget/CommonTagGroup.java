/*
 * A wrapping container of TagViews of three kinds: normal tags (type 0), an optional title tag
 * kept at index 0 (type 1) and the "custom" button (type 2) built in initAttributes. The default
 * custom-click handler inserts one editable input tag (edit state 1) right after the custom button
 * and hides that button. Submitting or removing the input tag shows the button again.
 * onChildViewAdded wires listeners into each child as it is added, so a child picks up the group's
 * settings as they were at insertion time. The flags singleSelection, deleteMode and conflictMode
 * steer checking, deletion and duplicate rejection. A long press starts delete mode, and a click
 * on the group itself ends it or submits the pending input.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.InputMethodUtils;

import java.util.ArrayList;

public class CommonTagGroup extends TagGroupLayout implements ViewGroup.OnHierarchyChangeListener {

    /**
     * Scaled touch slop read from ViewConfiguration in initAttributes.
     */
    protected int touchSlop;
    protected Context context;
    protected int pointerIndex;
    /**
     * Optional external callback; TagClickListener and SingleSelectClickListener call it after
     * they have changed a tag's checked state.
     */
    View.OnClickListener commonTagClickListener;
    /**
     * True between startDeleteMode and endDeleteMode; input tags, and appended tags not marked
     * ignoreDeleteMode, that are added meanwhile start in delete state.
     */
    protected boolean deleteMode;
    /**
     * Read when a tag is checked or added; onChildViewAdded installs the single-click listener
     * only on children added while this is true.
     */
    protected boolean singleSelection = false;
    /**
     * The type 2 button, always created; it is a child only if shouldShowCustomButton returned
     * true, and it is hidden while an input tag exists.
     */
    TagView customTagView;
    /**
     * Read by TagDeleteListener: when true, a confirmation dialog comes before removal.
     */
    boolean deleteConfirm = false;
    private boolean showCustomButton = true;
    /**
     * When true, isValidTag refuses names that any child already shows.
     */
    private boolean conflictMode = true;
    /**
     * Copied into each child as it is added, and makes a new input tag start unchecked.
     */
    private boolean forbiddenSelect = false;
    /**
     * Handed to each new input tag at creation; tags created earlier keep whatever they were
     * given.
     */
    private TagView.SubmitChecker submitListener;
    /**
     * The title child, or null when there is none.
     */
    private TagView titleTag;
    private OnTagRemoveListener tagRemoveListener;
    private TagView.SingleClickListener singleClickListener = new SingleSelectClickListener(this);

    /**
     * 点击自定义
     */
    private OnCustomClickListener customClickListener = new AppendInputTagListener(this);

    /**
     * Installed on every input tag so that submitting it brings the custom button back.
     */
    private TagView.AfterSubmitCallback afterSubmitListener = new AfterSubmitListener(this);

    /**
     * Set only on title tags created by setTitle.
     */
    private OnClickListener titleClickListener = new TitleTagClickListener(this);

    private OnClickListener tagClickListener = new TagClickListener(this);

    /**
     * Installed on every child through onChildViewAdded.
     */
    private TagView.DeleteListener deleteListener = new TagDeleteListener(this);

    /**
     * Set on the group view itself in initAttributes.
     */
    private OnClickListener groupClickListener = new TagGroupClickListener(this);

    private OnLongClickListener longClickListener = new TagLongClickListener(this);

    public CommonTagGroup(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CommonTagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CommonTagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Affects only children added afterwards and later input tags; existing children keep their
     * value.
     */
    public void setForbiddenSelect(boolean isForbidden) {
        forbiddenSelect = isForbidden;
    }

    public void setOnSubmitListener(TagView.SubmitChecker listener) {
        submitListener = listener;
    }

    public void setOnTagRemoveListener(OnTagRemoveListener listener) {
        tagRemoveListener = listener;
    }

    public void setDeleteConfirm(boolean isDeleteConfirm) {
        this.deleteConfirm = isDeleteConfirm;
    }

    public void setOnCommonTagClickCallBack(OnClickListener listener) {
        commonTagClickListener = listener;
    }

    /**
     * Only normal tags are unchecked; the title and custom button keep their state, unlike
     * unCheckedAll.
     */
    public void clearCheckedStatus() {
        //遍历线性容器所有item，将其选择状态清除状态
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof TagView) {
                TagView tagItem = (TagView) child;
                //如果是普通标签(类型0)且被选中，则取消其被选状态
                if (tagItem.getType() == 0 && tagItem.isChecked()) {
                    tagItem.setChecked(false);
                }
            }
        }
    }

    /**
     * 从线性容器删除tag
     */
    public boolean removeTag(TagView tagItem) {
        // The remove listener hears the tag's text before the view leaves the group. If the
        // removed tag was the pending input tag, the custom button is made visible again. Returns
        // false only for a null tag.
        boolean result = false;
        if (tagItem != null) {
            if (tagRemoveListener != null) {
                tagRemoveListener.onTagRemove(tagItem.getText());
            }
            // 编辑状态为1表示正在输入
            if (tagItem.getEditState() == 1 && customTagView != null) {
                customTagView.setVisibility(VISIBLE);
            }
            removeView(tagItem);
            result = true;
        }
        return result;
    }

    /**
     * Replaces the default AppendInputTagListener. It is applied to the custom button at once and
     * to children added later, but not to other children that already exist.
     */
    public void setOnCustumClickListener(OnCustomClickListener listener) {
        this.customClickListener = listener;
        if (customTagView != null) {
            customTagView.setOnCustomClickListener(listener);
        }
    }

    /**
     * Delete mode takes priority: a click while deleting only ends delete mode and leaves any
     * input tag pending.
     */
    public void onTagGroupClick(View v) {
        InputMethodUtils.hideSoftInput(getContext(), v);
        if (deleteMode) {
            endDeleteMode();
        } else {
            submitInputTag();
        }
    }

    /**
     * Runs from every constructor. The custom button is always built and stored, so code that
     * touches customTagView works even when show_custom_button is false; the button is then simply
     * never added. The hierarchy listener is registered before addView so that the button itself
     * receives the child listeners.
     */
    protected void initAttributes(Context context, AttributeSet attributeSet) {
        this.context = context;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        if (attributeSet != null) {
            TypedArray a =
                    context.obtainStyledAttributes(attributeSet, R.styleable.CommonTagGroup);
            showCustomButton = a.getBoolean(R.styleable.CommonTagGroup_show_custom_button, true);
            a.recycle();
        }
        int offsets = getResources().getDimensionPixelSize(R.dimen.common_taggroup_padding_lr);
        setPadding(offsets, 0, offsets, 0);
        setOnHierarchyChangeListener(this);
        // ViewGroups skip onDraw by default; this turns drawing back on.
        setWillNotDraw(false);
        TagView tagCustom = createTag("自定义");
        // 类型2为自定义按钮
        tagCustom.setType(2);
        customTagView = tagCustom;
        if (shouldShowCustomButton()) {
            addView(tagCustom);
        }
        setOnClickListener(groupClickListener);
    }

    protected boolean shouldShowCustomButton() {
        return showCustomButton;
    }

    /**
     * Null or empty names are ignored. The rename is posted, so it happens later on the view's
     * message queue rather than during this call.
     */
    public void setCustomName(String name) {
        if (!TextUtils.isEmpty(name)) {
            post(new SetCustomNameTask(this, name));
        }
    }

    /**
     * 将标题以标签的方式放置在线性容器内部
     */
    public void setTitle(CharSequence title) {
        // The title always sits at index 0. With null, child 0 is removed only if it is type 1.
        // With a non-null title, an existing type 1 child gets the new text; otherwise a new title
        // tag is inserted at 0. A title set here ends up hidden; hideTitle(false) shows it.
        int childCount = getChildCount();
        if (title == null) {
            titleTag = null;
            if (childCount == 0) return;
            TagView titleTag = (TagView) getChildAt(0);
            // 类型1为标题
            if (titleTag.getType() == 1) {
                removeViewAt(0);
            }

        } else {
            if (childCount == 0 || ((TagView) getChildAt(0)).getType() != 1) {
                TagView tag = createTag(title);
                tag.setType(1);
                tag.setOnClickListener(titleClickListener);
                addView(tag, 0);
                titleTag = tag;
            } else {
                ((TagView) getChildAt(0)).setText(title);
            }
        }
        hideTitle(true);
    }

    /**
     * Does nothing when there is no title tag.
     */
    public void hideTitle(boolean hide) {
        if (titleTag != null) {
            if (hide) {
                titleTag.setVisibility(GONE);
            } else {
                titleTag.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 提交正在编辑中的标签
     */
    public boolean submitInputTag() {
        // Submits the first child in edit state 1 and reports whether one was found, not whether
        // the submission was accepted.
        boolean result;
        int tagChildCount = getChildCount();
        result = false;
        for (int i = 0; i < tagChildCount; i++) {
            TagView tv = (TagView) getChildAt(i);
            if (tv.getEditState() == 1) {
                tv.submitEdit();
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * @return 是否有正在编辑中的标签
     */
    public boolean hasInputTag() {
        boolean result;
        int count = getChildCount();
        result = false;
        for (int i = 0; i < count; i++) {
            TagView tagItem = (TagView) getChildAt(i);
            if (tagItem.getEditState() == 1) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the first child in edit state 1, or null when nothing is being edited.
     */
    public TagView getInputTag() {
        TagView target = null;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TagView tv = (TagView) getChildAt(i);
            if (tv.getEditState() == 1) {
                target = tv;
                break;
            }
        }
        return target;
    }

    /**
     * 判断容器中是否有输入中的标签，如果有则不添加
     * 否则创建一个输入中的标签tag，放在自定义按钮后
     *
     * @return 是否添加了输入中的标签
     */
    public boolean appendInputTag() {
        // The insert position is just after the first type 2 child, or 0 when no custom button is
        // a child. Example: with the title at 0 and the custom button at 1, insertPos is 2. When
        // an input tag already exists, insertPos stays 0, so the method returns false.
        boolean result;
        int insertPos = 0;
        boolean hasInputTag = hasInputTag();
        if (!hasInputTag) {//已有输入中标签则不添加
            //如果设置，则取消单选标签以外所有checked状态
            if (singleSelection) {
                unCheckedAll();
            }
            TagView tag = createTag("");
            tag.setType(0);
            // The new tag starts checked unless selection is forbidden.
            tag.setChecked(!forbiddenSelect);
            tag.setEditState(1);
            tag.setOnCustomClickListener(tagClickListener);
            tag.setAfterSubmitCallback(afterSubmitListener);
            tag.setOnSubmitListener(submitListener);
            tag.setDeleteState(deleteMode);

            int tagChildCount = getChildCount();
            //如果是单选，则需要将目前已经选中的标签删除掉选择状态
            if (singleSelection) {
                for (int i = 0; i < tagChildCount; i++) {
                    TagView tagItem = (TagView) getChildAt(i);
                    if (tagItem.isChecked()) {
                        tagItem.setChecked(false);
                    }
                }
            }

            for (int i = 0; i < tagChildCount; i++) {
                if (((TagView) getChildAt(i)).getType() == 2) {
                    insertPos = i + 1;
                    break;
                }
            }
            // addView triggers onChildViewAdded, which applies the group's long-click,
            // custom-click and delete listeners to the new tag after the settings above.
            addView(tag, insertPos);
            tag.requestEdtFocus();
            //设置自定义添加按钮不可见
            if (customTagView != null) {
                customTagView.setVisibility(GONE);
            }
            result = true;
        } else {
            result = insertPos != 0;
        }
        return result;
    }

    /**
     * 标签是否符合规则
     */
    protected boolean isValidTag(CharSequence tagName) {
        // Rejects null, empty and whitespace-only names, and in conflict mode any name already
        // shown. Example: "  " trims to empty and fails. In conflict mode, "a" fails when any
        // child already reads "a"; the title and custom button count as children, so a name equal
        // to either one fails too.
        if (TextUtils.isEmpty(tagName) || TextUtils.isEmpty(tagName.toString().trim())
                || (conflictMode && contains(tagName))) {
            return false;
        }
        return true;
    }

    public boolean appendTag(CharSequence name, boolean isChecked) {
        return appendTag(name, isChecked, false);
    }

    /**
     * 在容器末尾插入常规标签,如果标签已存在则不做任何处理
     */
    public boolean appendTag(CharSequence content, boolean isChecked, boolean ignoreDeleteMode) {
        // The name is trimmed before validation and display, so " a " is stored as "a". Tags
        // created with ignoreDeleteMode get setStatable(true) and never start in delete state.
        boolean result = false;
        String name = content.toString().trim();
        if (isValidTag(name)) {
            TagView tagItem = createTagView(isChecked, name);
            tagItem.setStatable(ignoreDeleteMode);
            tagItem.setDeleteState(deleteMode && !ignoreDeleteMode);
            addView(tagItem);
            result = true;
        }
        return result;
    }

    /**
     * When single selection is on and the new tag is checked, every existing child is unchecked
     * first, the title included.
     */
    protected TagView createTagView(boolean isChecked, String name) {
        TagView tagItem = createTag(name);
        tagItem.setType(0);
        tagItem.setOnCustomClickListener(tagClickListener);

        int count = getChildCount();
        boolean needCheckOthers = singleSelection && isChecked;
        if (needCheckOthers) {
            //取消以前选中的标签
            for (int i = 0; i < count; i++) {
                TagView otherTagItem = (TagView) getChildAt(i);
                if (otherTagItem.isChecked()) {
                    otherTagItem.setChecked(false);
                }
            }
        }

        tagItem.setChecked(isChecked);
        return tagItem;
    }

    /**
     * @return 标题标签是否是选中状态
     */
    public boolean isTitleTagChecked() {
        return titleTag == null ? false : titleTag.isChecked();
    }

    /**
     * 设置标题标签状态
     *
     * @param checked 标题标签是否选中
     */
    public void setTitleTagChecked(boolean checked) {
        if (titleTag != null) {
            titleTag.setChecked(checked);
        }
    }

    public String getTitle() {
        return titleTag != null ? titleTag.getText().toString() : null;
    }

    /**
     * @param isSingleSelection 单选模式
     */
    public void setSingleSelectionMode(boolean isSingleSelection) {
        // Only children added after this call get the single-click listener; existing children
        // keep their current listeners.
        this.singleSelection = isSingleSelection;
    }

    /**
     * 是否允许冲突模式
     *
     * @param isChecked 冲突模式
     */
    public void setConflictMode(boolean isChecked) {
        // With false, isValidTag lets duplicate names through.
        conflictMode = isChecked;
    }

    /**
     * 创建普通tagview的时候调用
     */
    protected TagView createTag(CharSequence name) {
        // Every tag is built here: title, custom button, input tag and normal tags. A subclass can
        // override it to supply a different TagView.
        TagView tagItem = new TagView(context);
        tagItem.setText(name);
        return tagItem;
    }

    /**
     * 复位tag名字
     */
    public void resetTagName() {
        // Posts one task per tag; each task later re-applies that tag's current text.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof TagView) {
                TagView tagItem = (TagView) child;
                post(new ResetTagNameTask(this, tagItem));
            }
        }
    }

    /**
     * Only tags whose isDeleteAble is true enter delete state now; deleteMode also makes later
     * additions start in delete state.
     */
    public void startDeleteMode() {
        deleteMode = true;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof TagView) {
                TagView tagItem = (TagView) child;
                if (tagItem.isDeleteAble()) {
                    tagItem.setDeleteState(true);
                }
            }
        }
    }

    /**
     * Clears delete state on every TagView, whether or not it is deletable.
     */
    public void endDeleteMode() {
        deleteMode = false;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof TagView) {
                TagView tagItem = (TagView) child;
                tagItem.setDeleteState(false);
            }
        }
    }

    /**
     * A long press on any tag starts delete mode for the whole group. Returning true marks the
     * long press as consumed.
     */
    protected boolean onTagLongClick(View view) {
        TagView tag = (TagView) view;
        startDeleteMode();
        if (tag.isDeleteAble()) {
            tag.setDeleteState(true);
        }
        return true;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Runs on every addView, so each TagView child gets the listeners and forbiddenSelect
        // value current at insertion time; non-TagView children are left untouched.
        if (child instanceof TagView) {
            ((TagView) child).setOnTagLongClickListener(longClickListener);
            ((TagView) child).setOnCustomClickListener(customClickListener);
            ((TagView) child).setOnDeleteListener(deleteListener);
            ((TagView) child).setForbiddenSelect(forbiddenSelect);
            if (singleSelection) {
                ((TagView) child).setOnSingleClick(singleClickListener);
            }
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {

    }

    /**
     * 查看是否包含此标签
     *
     * @param tagName 标签名称
     */
    public boolean contains(CharSequence tagName) {
        // Exact text comparison over every TagView child, including the title, the custom button
        // and any input tag.
        boolean result;
        int count = getChildCount();
        result = false;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof TagView) {
                TagView tagItem = (TagView) child;
                if (TextUtils.equals(tagItem.getText(), tagName)) {
                    result = true;
                    break;
                }
            }
        }
        return result;

    }

    /**
     * @return 返回选中的标签名称，不包含自定义按钮和标题
     */
    public ArrayList<String> getCheckedTags() {
        // Keeps only normal tags that are checked and not still in edit state 1, so a checked
        // input tag is left out until it is submitted. The order follows child order.
        ArrayList<String> tags = new ArrayList<>();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TagView tagItem = (TagView) getChildAt(i);

            if (tagItem.getType() == 0 && tagItem.isChecked() && tagItem.getEditState() != 1) {
                tags.add(tagItem.getText().toString());
            }
        }
        return tags;
    }

    public TagView getCustomTagView() {
        return customTagView;
    }

    /**
     * Unlike clearCheckedStatus, this unchecks every child, including the title and the custom
     * button.
     */
    public void unCheckedAll() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TagView tagItem = (TagView) getChildAt(i);
            tagItem.setChecked(false);
        }
    }

    /**
     * Adds nothing to OnClickListener; it is the type of customClickListener.
     */
    public interface OnCustomClickListener extends OnClickListener {
    }

    /**
     * Called from removeTag with the tag's text, before the view is removed.
     */
    public interface OnTagRemoveListener {
        /**
         * 通知标签被删除了
         */
        void onTagRemove(CharSequence tagItem);
    }


}
