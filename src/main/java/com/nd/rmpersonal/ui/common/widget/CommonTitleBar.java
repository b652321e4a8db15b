/*
 * A title bar holding a title text plus back and edit button areas, inflated from a layout. Clicks
 * on either area reach this class's onClick, which turns them into EVENT_BACK_PRESSED or
 * EVENT_EDIT_PRESSED for the single callback set through registerTitleBarCallback. A later
 * registration replaces the earlier one. setDefVal applies XML attributes only in the constructors
 * that receive an AttributeSet, and only after initView has looked up the child views it writes
 * to.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;

/**
 * 通用的标题栏
 */

public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Event codes passed to ButtonClickCallback.onButtonClick. Callers compare the int they
     * receive against these constants.
     */
    public static final int EVENT_BACK_PRESSED = 0;
    public static final int EVENT_EDIT_PRESSED = 1;

    private ButtonClickCallback callback;

    private TextView titleText;
    private View backLayout;
    private TextView backText;
    private View editLayout;
    private TextView editText;

    /**
     * No attributes are available here, so the title color, back image and right image from
     * setDefVal are not applied, and the layout's own values stay.
     */
    public CommonTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setDefVal(attrs);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        setDefVal(attrs);
    }

    public void setBackBtnVisible(boolean isVisible){
        backLayout.setVisibility(isVisible?VISIBLE:GONE);
    }

    private void initView(Context context) {
        inflate(context, R.layout.common_title_bar, this);
        // The blue fallback applies only when the super constructor set no background from the
        // view's own attributes.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.base_blue_bg));
        }

        titleText = (TextView) findViewById(R.id.text_title);

        backLayout = findViewById(R.id.layout_back);
        backLayout.setOnClickListener(this);

        backText = (TextView) findViewById(R.id.tv_back);

        editLayout = findViewById(R.id.layout_edit);
        editLayout.setOnClickListener(this);

        editText = (TextView) findViewById(R.id.tv_edit);
    }

    private void setDefVal(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        int titleColor = typedArray.getColor(R.styleable.CommonTitleBar_titleColor, Color.WHITE);
        if (titleText != null) {
            titleText.setTextColor(titleColor);

            String title = typedArray.getString(R.styleable.CommonTitleBar_title);
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
        }

        // The back image falls back to title_btn_back_normal when the attribute is absent, so a
        // bar built from XML gets a back background in every case.
        int backImageRes = typedArray.getResourceId(R.styleable.CommonTitleBar_backImageRes, R.drawable.title_btn_back_normal);
        backText.setBackgroundResource(backImageRes);
		
		// -1 marks the attribute as unset, which leaves the edit button's background from the
		// layout in place.
		int rightImageRes = typedArray.getResourceId(R.styleable.CommonTitleBar_rightImageRes, -1);
		if (rightImageRes != -1){
			editText.setBackgroundResource(rightImageRes);
		}
		
        // The edit text shares the title color, which is white by default.
        editText.setTextColor(titleColor);

        typedArray.recycle();
    }


    @Override
    public void onClick(View v) {

        if (v == backLayout) {
            // With no callback registered, clicks on either area are ignored.
            if (callback != null) {
                callback.onButtonClick(EVENT_BACK_PRESSED);
            }
        } else if (v == editLayout) {
            if (callback != null) {
                callback.onButtonClick(EVENT_EDIT_PRESSED);
            }
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * 显示编辑按钮
     */
    public void showEditButton(boolean isShow) {
        editLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 将返回按钮区域显示为menu按钮
     */
    public void showMenuButton(boolean isShow){
        if (isShow){
            // Widens the back area in place to wrap its content and swaps its background for the
            // menu icon. Passing false changes nothing, so this method cannot switch the menu look
            // back off.
            ViewGroup.LayoutParams layoutParams = backLayout.getLayoutParams();
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            backLayout.setBackgroundResource(R.drawable.icon_menu);
            backLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 获取编辑按钮
     */
    public TextView getBtnEdit() {
        return editText;
    }

    /**
     * 注册事件
     */
    public void registerTitleBarCallback(ButtonClickCallback callback) {
        this.callback = callback;
    }

    public interface ButtonClickCallback {
        /**
         * @param type 点击按钮的类型，通过值和 CommonTitleBar 中的值比对，来决定按钮
         */
        void onButtonClick(int type);
    }
}
