/*
 * A RelativeLayout tag holding a text label, an edit field, a delete icon and a border view, and
 * switching between display state 0 and edit state 1. Taps and long taps on the border, and taps
 * on the delete icon, arrive through onClick and onLongClick and are passed to the owner's
 * listeners with the tag itself as argument. The look drawn by updateStyle depends on type and
 * checked, so setType and setChecked each redraw it. Editing ends in submitEdit, which validates
 * the text, runs the optional SubmitChecker, copies the text to the label and returns to display
 * state. onMeasure fixes the height at 48dp and rounds the width up to whole eighths of the
 * screen.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.dragtag.ViewPosition;
import com.nd.rmpersonal.utils.DisplayUtils;
import com.nd.rmpersonal.utils.InputMethodUtils;
import com.nd.rmpersonal.utils.ToastUtil;
import com.nd.rmpersonal.utils.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * TagView，提供不同状态的显示。
 */
public class TagView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener {

    public static final int TYPE_TAG_PROPERTY = 0;
    public static final int TYPE_CUSTOM = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_TAG_DATE = 3;
    public static final int TYPE_MULTI_TAG = 4;
    /**
     * Fixed tag height in dp, used as the measured height whatever the text.
     */
    private static final int DIP_MIN_HEIGHT = 48;
    /**
     * The usable screen width is split into this many steps when the tag width is rounded.
     */
    private static final int MIN_WIDTH_PIECE = 8;
    /**
     * Horizontal inset in pixels read from common_taggroup_padding_lr; onMeasure subtracts it
     * twice from the screen width.
     */
    private int padding;
    protected int type = TYPE_TAG_PROPERTY;
    /**
     * When true, isDeleteAble returns false regardless of type.
     */
    protected boolean statable;
    // 0：普通显示状态，1：编辑状态
    protected int editState = 0;

    private int grayBorderRes;
    private int blueBorderRes;
    private int selectedColor;
    private int unselectedColor;

    private View borderView;

    private RelativeLayout container;
    private TextView textView;
    private EditText editText;
    private ImageView deleteView;

    private DeleteListener deleteListener;
    private View.OnLongClickListener longClickListener;
    private OnClickListener customClickListener;
    private SingleClickListener singleClickListener;
    private SubmitChecker submitChecker;
    private AfterSubmitCallback afterSubmitCallback;

    private boolean checked = false;
    /**
     * When true, border taps neither toggle checked nor reach the single-click listener.
     */
    private boolean forbiddenSelect = false;
    private TextView.OnEditorActionListener editActionListener = null;

    public TagView(Context context) {
        super(context);
        init(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public int getType() {
        return type;
    }

    public int getEditState() {
        return editState;
    }

    /**
     * 设置标签是否有状态，有状态的标签不可删除。
     */
    public void setStatable(boolean statable) {
        this.statable = statable;
    }

    public void setForbiddenSelect(boolean forbiddenSelect) {
        this.forbiddenSelect = forbiddenSelect;
    }

    public void setOnSingleClick(SingleClickListener listener) {
        this.singleClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        Logger.e("onClick:" + v);
        if (v == borderView) {
			/* 流程类型的标签的操作都体现在点击标签上 */
            if (type == TYPE_TITLE && customClickListener != null) {
                customClickListener.onClick(this);
            }

			/* 非流程标签需要点击标签之后把自己变成选中或是非选中状态 */
            if (!forbiddenSelect && editState == 0) {
                // A single-click listener replaces the default toggle entirely; without one, each
                // tap flips checked and redraws. Taps made while editing are ignored here.
                if (singleClickListener != null) {
                    singleClickListener.onClick(this);
                } else {
                    this.setChecked(!this.isChecked());
                }
            }
        } else if (v == deleteView) {
            performDelete();
        }

    }

    private void performDelete() {
        Logger.e("onDelete " + this.getText());
        if (deleteListener != null) {
            deleteListener.onDelete(this);
        }
    }

    /**
     * A tag is deletable only when it is not statable and its type is neither title nor custom, so
     * property, date and multi tags can be deleted.
     */
    public boolean isDeleteAble() {
        return !statable && type != TYPE_TITLE && type != TYPE_CUSTOM;
    }

    /**
     * 设置 EditState
     */
    public void setEditState(int state) {
        // The views are swapped only on a real change of state. Any state other than 0 shows the
        // edit field, but only state 1 attaches the editor listener, which is created once and
        // reused. The new state is stored even when it is unchanged.
        if (state != editState) {
            if (state == 0) {
                textView.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.GONE);
                editText.setVisibility(View.VISIBLE);
            }

            if (state == 1) {
                if (editActionListener == null) {
                    editActionListener = new TagEditorActionListener(this);
                }
                editText.setOnEditorActionListener(editActionListener);

            }
        }
        editState = state;
    }

    /**
     * 设置显示/隐藏删除按钮
     *
     * @param delete true为显示
     */
    protected void setDeleteState(boolean delete) {
        if (delete) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
    }

    public boolean getDeleteState() {
        return deleteView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onLongClick(View v) {
        Logger.e("onLongClick:" + v);
        if (longClickListener != null) {
            // The listener receives the TagView, not the border view that was pressed, and its
            // result decides whether the long press is consumed.
            return longClickListener.onLongClick(this);
        }
        return false;
    }

    public void setOnTagLongClickListener(View.OnLongClickListener l) {
        longClickListener = l;
    }

    /**
     * Called from all three constructors before any setter can run, so every view field is bound
     * before updateStyle or onMeasure uses it.
     */
    public void init(Context context) {
        padding = this.getResources().getDimensionPixelSize(R.dimen.common_taggroup_padding_lr);
        this.setBackgroundColor(0x00000000);

        LayoutInflater.from(context).inflate(R.layout.common_tagview, this, true);
        container = (RelativeLayout) findViewById(R.id.container_rl);
        deleteView = (ImageView) findViewById(R.id.delete_iv);
        borderView = findViewById(R.id.view_border);
        textView = (TextView) findViewById(R.id.tagview_tv);
        editText = (EditText) findViewById(R.id.tagview_edt);

        // The tag sets its own wrap-content params of TagGroupLayout's type, so a parent that adds
        // it without supplying params uses these.
        TagGroupLayout.TagLayoutParams layoutParams = new TagGroupLayout.TagLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        grayBorderRes = R.drawable.common_tag_gray_border;
        blueBorderRes = R.drawable.common_tag_blue_border;
        selectedColor = getResources().getColor(R.color.base_blue_text);
        unselectedColor = getResources().getColor(R.color.base_gray_text);

        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setBackgroundColor(0x00000000);

        deleteView.setOnClickListener(this);
        borderView.setOnClickListener(this);
        borderView.setOnLongClickListener(this);

        // With the defaults, a property-type tag that is unchecked, this draws a gray border and
        // gray text.
        updateStyle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures whichever text view the current state shows, with the parent's specs, to learn
        // the width its content wants.
        TextView view = editState == 1 ? editText : textView;
        view.measure(widthMeasureSpec, heightMeasureSpec);
        getMeasuredHeight();
        int minHeight = (int) DisplayUtils.dp2px(getContext(), DIP_MIN_HEIGHT);
        int measureWidth = view.getMeasuredWidth();

        int screenWidth = DisplayUtils.getScreenWidth(AppContextUtils.getContext());

        // 宽度按屏幕宽度的 1/8 为单位向上取整，最小两格，最大为屏幕宽度
        int squareWidth = (screenWidth - padding * 2) / MIN_WIDTH_PIECE;
        int width = 0;
        // Rounds up to the next whole step: text measured at 300px gives 127, then 254, then 381.
        // A width of 0 skips the loop and is raised to the minimum below.
        while (width < measureWidth) {
            width += squareWidth;
        }

        // The width is capped at the screen width and then raised to at least two steps. With the
        // numbers above, 381 stays, while a 100px text is lifted from 127 to 254.
        width = width > screenWidth ? screenWidth : width;
        width = width < squareWidth * 2 ? squareWidth * 2 : width;

        container.getLayoutParams().height = minHeight;
        container.getLayoutParams().width = width;

        int borderPadding = (int) dp2px(16);
        // The border sits inside the container, smaller on each axis by the tag's own padding plus
        // a further 16dp.
        borderView.getLayoutParams().height = minHeight - getPaddingTop() - getPaddingBottom() - borderPadding;
        borderView.getLayoutParams().width = width - getPaddingLeft() - getPaddingRight() - borderPadding;

        // The container and border sizes set above take effect when super.onMeasure measures the
        // children.
        setMeasuredDimension(width, minHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public float dp2px(float dpVal) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources()
                .getDisplayMetrics());
    }

    public float sp2px(float spVal) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, getResources()
                .getDisplayMetrics());
    }

    public void setType(int type) {
        // Any value outside 0 to 4 throws before the type is stored.
        if (type != TYPE_TAG_PROPERTY && type != TYPE_CUSTOM && type != TYPE_TITLE && type != TYPE_TAG_DATE && type != TYPE_MULTI_TAG) {
            throw new IllegalArgumentException("Illegal tag type, tag type of TagView must be 0 or 1 or 2 or 3 or 4");
        }
        this.type = type;
        updateStyle();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateStyle();
    }

    private void updateStyle() {
        // The date and multi types match no case, so setting them leaves the text color and border
        // as the previous type drew them.
        switch (type) {
            case TYPE_TAG_PROPERTY: {

                if (checked) {
                    textView.setTextColor(selectedColor);
                    borderView.setBackgroundResource(blueBorderRes);
                } else {
                    textView.setTextColor(unselectedColor);
                    borderView.setBackgroundResource(grayBorderRes);
                }
                break;
            }
            case TYPE_CUSTOM: {//自定义的标签
                if (checked) {
                    textView.setTextColor(selectedColor);
                    borderView.setBackgroundResource(blueBorderRes);
                } else {
                    textView.setTextColor(selectedColor);
                    borderView.setBackgroundResource(grayBorderRes);
                }
                break;
            }
            // Title tags ignore checked and always get a gray border and selectedColor text.
            case TYPE_TITLE: {//点击后不会发生变化的标签
                borderView.setBackgroundResource(grayBorderRes);
                textView.setTextColor(selectedColor);
                break;
            }
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        // While editing, this returns the live content of the edit field; otherwise it returns the
        // label, which changes only through setText or a successful submit.
        return editState == 1
                ? editText.getText() : textView.getText();
    }

    public void setOnDeleteListener(DeleteListener listener) {
        deleteListener = listener;
    }

    public void setOnCustomClickListener(OnClickListener listener) {
        customClickListener = listener;
    }

    /**
     * 提交
     *
     * @return 提交成功或是提交失败
     */
    public boolean submitEdit() {
        boolean ok = true;
        CharSequence editValue = editText.getText();
        // Empty text fails first, then text that trims to nothing, so "  " fails the second check.
        // Each failure shows a toast and leaves the tag in edit state.
        if (TextUtils.isEmpty(editValue)) {
            ToastUtil.toastCenter(getContext().getString(R.string.custom_tag_empty_error));
            ok = false;
        } else if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            ToastUtil.toastCenter(getContext().getString(R.string.custom_tag_blank_error));
            ok = false;
        } else {
            // A SubmitChecker can veto non-blank text; without one, the text passes.
            if (submitChecker != null) {
                ok = submitChecker.beforSubmitCheck(editText.getText());
            }
            if (ok) {
                // Switching back to state 0 first swaps the views, then the label takes the edit
                // text, so getText returns the new value from here on. The keyboard is hidden, and
                // AfterSubmitCallback runs only after all of this.
                setEditState(0);
                textView.setText(editText.getText());
                InputMethodUtils.hideSoftInput(getContext(), this);
                if (afterSubmitCallback != null) {
                    afterSubmitCallback.afterSubmit();
                }
            }
        }
        return ok;
    }

    public CharSequence getEditText() {
        // Null unless the tag is in edit state 1, so callers must check before using the result.
        return editState == 1 ? editText.getEditableText() : null;
    }

    public void requestEdtFocus() {
        editText.requestFocus();
        InputMethodUtils.showSoftInputMethod(getContext(), editText);
    }

    /**
     * Returns the index and view of the first visible container child whose hit rectangle, in the
     * container's coordinates, contains the point. Returns null when none does; hidden children,
     * such as a gone delete icon, are never matched.
     */
    public ViewPosition getViewPosition(int rawX, int rawY) {
        // 获取View的点击区域。
        Rect rect = new Rect();
        final int childrenCount = container.getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            final View child = container.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(rect);

                if (rect.contains(rawX, rawY)) {
                    return new ViewPosition(i, child);
                }
            }
        }
        return null;
    }

    public boolean isDeleteView(View deleteView) {
        return deleteView == this.deleteView;
    }

    public void setOnSubmitListener(SubmitChecker listener) {
        submitChecker = listener;
    }

    public void setAfterSubmitCallback(AfterSubmitCallback afterSubmitCallback) {
        this.afterSubmitCallback = afterSubmitCallback;
    }

    /**
     * Consulted by submitEdit only after the empty and blank checks pass. Returning false keeps
     * the tag in edit state, and this class shows no toast for it.
     */
    public interface SubmitChecker {
        /**
         * 编辑控件输入提交时的回调
         *
         * @param editValue 对应的标签的编辑框中的值
         * @return true 表示提交检查通过；false 表示拦截
         */
        boolean beforSubmitCheck(CharSequence editValue);
    }

    /**
     * Runs after a submit has updated the label and hidden the keyboard.
     */
    public interface AfterSubmitCallback {

        /**
         * 在完全提交之后的回调
         */
        void afterSubmit();
    }

    public interface SingleClickListener extends View.OnClickListener {

    }

    /**
     * Called when the delete icon is tapped; the tag itself only forwards the call and does not
     * remove itself.
     */
    public interface DeleteListener {
        /**
         * 点击删除按钮时的回调
         *
         * @param tagView 被删除的标签
         */
        void onDelete(TagView tagView);
    }

}
