/*
 * A LinearLayout that inflates an input field and a clear icon, so it can be placed among tags and
 * let the user type a new one. initViews finds both views and attaches four helper listeners that
 * each keep this view as owner and read its package-level fields. The editor-action and key
 * helpers forward Enter and delete to the shared listener, and the clear helper empties the text.
 * onMeasure rounds the content width up to a step of one eighth of the available width, with at
 * least two steps and at most the full width, and sets a minimum height.
 */
package com.nd.rmpersonal.ui.common.widget.taggroup.edit;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.TagGroupLayout;
import com.nd.rmpersonal.utils.Logger;

/**
 * 可编辑标签<br>
 * 用来加入标签列表，提供输入框给用户创建一个标签
 */
public class EditTagView extends LinearLayout {

    /**
     * 文本变动、点击、键盘事件
     */
    public interface EditTagEventListener {
        /**
         * 文本发生变化
         * @param editText
         * @param editable
         */
        void onEditTextChangeEvent(EditText editText,Editable editable);

        /**
         * 删除事件
         * @param focusView
         * @return
         */
        boolean onEditDeleteEvent(View focusView);

        /**
         * 键盘提交事件
         * @param v
         * @return
         */
        boolean onEditSubmitEvent(TextView v);

        /**
         * 标签点击
         * @param editText
         */
        void onEditClickEvent(View editText);
    }

    /**
     * 事件监听器实例
     */
    EditTagEventListener listener;

    /**
     * May be null; the key and submit helpers check it before forwarding.
     */
    public void setEditTagEventListener(EditTagEventListener listener) {
        this.listener = listener;
    }

    public EditTagView(Context context) {
        this(context, null);
    }

    public EditTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * @param dpValue
     * @return 尺寸单位转换
     */
    public float dp2px(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    /**
     * 内边距
     */
    private int horizontalPadding;
    private int verticalPadding;
    /**
     * 最小高度
     */
    private int minHeight;

    private void initViews() {
        // Only vertical padding (6dp) and minimum height (28dp) are computed here;
        // horizontalPadding keeps its default of 0.
        verticalPadding = (int) dp2px(6f);
        minHeight = (int) dp2px(28f);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_edit_text_tagview, this);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        setLayoutParams(new TagGroupLayout.TagLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The views must be found before listeners are attached, because the helpers reach
        // editText through this owner.
        editText = (EditText) view.findViewById(R.id.tagview_edt);
        clearIcon = (ImageView) view.findViewById(R.id.clearIv);
        editText.setOnEditorActionListener(new EditSubmitListener(this));
        editText.setOnKeyListener(new EditKeyListener(this));
        editText.addTextChangedListener(new EditTagTextWatcher(this));
        clearIcon.setOnClickListener(new ClearClickListener(this));
    }

    /**
     * 编辑输入框
     */
    EditText editText;
    /**
     * 清空图标
     */
    ImageView clearIcon;

    /**
     * @return 输入框文本
     */
    public String getEditTextStr() {
        return editText.getText().toString();
    }

    /**
     * @return 编辑输入框
     */
    public EditText getEditText() {
        return editText;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures the inflated content at its natural size, giving the width and
        // height that the rounding below starts from.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a measured height of 60px with a 56px minimum and 12px vertical padding
        // gives 60 + 24 = 84px.
        int height = Math.max(minHeight, getMeasuredHeight()) + verticalPadding * 2;
        int width = getMeasuredWidth();

        Logger.i("specWidth:" + specWidth + ",width:" + width);

        int defaultCountInLane = 4;
        //宽度步长，为一行可用宽度的1/8
        int maxCount = (specWidth - horizontalPadding * 2) / (2 * defaultCountInLane);
        // When the step is 0 the loop would never end, so it is skipped by starting at the
        // measured width.
        int myWidth = maxCount > 0 ? 0 : width;
        // Rounds up to the next multiple of the step; a width of 230 becomes 300.
        while (myWidth < width) {
            myWidth += maxCount;
        }
        // The rounded width is limited to the width on offer.
        if (myWidth > specWidth) {
            myWidth = specWidth;
        }
        // The floor of two steps gives at least a quarter of the line; with step 100, a width of
        // 50 rounds to 100 and is then raised to 200.
        if (myWidth < maxCount * 2) {
            myWidth = maxCount * 2;
        }
        // EXACTLY gives this view the rounded width and the computed height.
        super.onMeasure(MeasureSpec.makeMeasureSpec(myWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        //重新计算后，会将小的TagView调大，防止太小

    }

}
