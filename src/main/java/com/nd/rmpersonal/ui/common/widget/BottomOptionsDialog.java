/*
 * A dialog pinned to the bottom of the screen with three tappable text options, each reported to a
 * registered callback. The constructor sets the content layout, then sizes and places the window
 * and looks up the views, then makes this dialog the click handler of all three options. Callers
 * change the option text through the getters and can hide the first two options together with
 * their separator lines.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.rmpersonal.R;

/**
 * 底部出现的对话框，允许用户从下方选择
 *
 */
public class BottomOptionsDialog extends Dialog implements View.OnClickListener {
    private TextView item1View;
    private TextView item2View;
    private TextView item3View;
    private View line1;
    private View line2;
    private Context context;
    private BottomOptionsCallback callback;

    public BottomOptionsDialog(Context context) {
        super(context, R.style.common_dialog_style);
        this.context = context;
        setContentView(R.layout.common_dialog_bottom_options);
        // initViews must run before bindClicks, which uses the views it looks up.
        initViews();
        bindClicks();
    }

    private void initViews() {
        Window window = getWindow();
        // Full width with wrapped height, held to the bottom edge by the gravity set next.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        item1View = (TextView) findViewById(R.id.item_1);
        item2View = (TextView) findViewById(R.id.item_2);
        item3View = (TextView) findViewById(R.id.item_3);
        line1 = findViewById(R.id.line_1);
        line2 = findViewById(R.id.line_2);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and applies it to the option and its separator alike,
     * so no stray line is left behind.
     */
    public void setBtn1Visibility(int visibility) {
        item1View.setVisibility(visibility);
        line1.setVisibility(visibility);
    }

    public void setBtn2Visibility(int visibility) {
        item2View.setVisibility(visibility);
        line2.setVisibility(visibility);
    }

    private void bindClicks() {
        item1View.setOnClickListener(this);
        item2View.setOnClickListener(this);
        item3View.setOnClickListener(this);
    }

    public TextView getTv1() {
        return item1View;
    }

    public TextView getTv2() {
        return item2View;
    }

    public TextView getTv3() {
        return item3View;
    }

    public void setOnButtonClickListener(BottomOptionsCallback cb) {
        callback = cb;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a callback is set, and a click here does not dismiss the dialog.
        if (callback != null) {
            if (v == item1View) {
                callback.onButton1Click();
            } else if (v == item2View) {
                callback.onButton2Click();
            } else if (v == item3View) {
                callback.onButton3Click();
            }
        }
    }

    public interface BottomOptionsCallback {
        void onButton1Click();

        void onButton2Click();

        void onButton3Click();
    }
}
