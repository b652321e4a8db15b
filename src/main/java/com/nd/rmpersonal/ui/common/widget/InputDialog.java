/*
 * Builds a confirm dialog whose body is an inflated text field with a delete icon, a title and an
 * error line. createContentView wires the field to a text watcher and the icon to a clear
 * listener. onCreate then disables the right button and relabels the left one. show and dismiss
 * raise and lower the soft keyboard around the field, and an optional callback lets callers mark
 * input as erroneous.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.utils.SoftInputUtils;

public class InputDialog extends ConfirmDialog {
    public interface ErrorConditionCallback {
        boolean onErrorCondition(String input);

        void errorInput();
    }

    protected EditText inputField;
    View dividerLine;
    ImageView deleteIcon;
    private TextView titleView;
    private TextView errorView;
    private String errorTipText;
    /**
     * Created with this dialog at construction and attached to the input field in
     * createContentView.
     */
    private TextWatcher textWatcher = new NameTextWatcher(this);
    public InputDialog.ErrorConditionCallback mOnErrorConditionCallback;
    private String title;
    /**
     * Both flags start false and are only stored and returned here; their effect lies with the
     * code that reads them.
     */
    boolean ignoreEmpty = false;
    boolean ignoreEmoji = false;

    public InputDialog(Context context, String title, String rightText) {
        // Passes null for the message and the left button text, then keeps the title for the title
        // view.
        super(context, title, null, null, rightText, R.style.common_dialog_style);
        this.title = title;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setBottomDividerVisible(false);
        setLeftButtonVisible(true);
        // The right button starts disabled with the gray background until something enables it.
        setButtonEnabled(false);
        headerTextView.setTextColor(mContext.getResources().getColor(R.color.common_text_color_black));
        leftButton.setText(mContext.getString(R.string.abandon));
    }

    @Override
    protected View createContentView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.common_input_dlg, null);
        this.inputField = (EditText) inflate.findViewById(R.id.et_input);
        this.deleteIcon = (ImageView) inflate.findViewById(R.id.iv_delete);
        this.titleView = (TextView) inflate.findViewById(R.id.tv_title);
        // The title starts hidden and takes no space; setInputTitleVisible(true) brings it back.
        this.titleView.setVisibility(View.GONE);
        this.errorView = (TextView) inflate.findViewById(R.id.tv_error);
        this.dividerLine = inflate.findViewById(R.id.view_line);
        // The error line gets default text here, but its visibility is left to setErrorTipVisible.
        this.errorView.setText(mContext.getString(R.string.tip_error_text));
        this.titleView.setText(this.title);
        this.inputField.addTextChangedListener(this.textWatcher);
        this.deleteIcon.setOnClickListener(new ClearClickListener(this));
        return inflate;
    }

    public String getEditString() {
        return this.inputField.getText().toString();
    }

    public EditText getEditText() {
        return this.inputField;
    }

    public void setErrorTipVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the error line's space, so toggling it does not resize
        // the dialog.
        this.errorView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setInputTitleVisible(boolean visible) {
        this.titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setInputTitle(String title) {
        // titleView exists only after createContentView, so an earlier call is ignored.
        // setErrorTip and setErrorTipVisible have no such check and need the content view first.
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    public void clearEditText() {
        if (this.inputField != null) {
            this.inputField.setText("");
        }
    }

    public void setButtonEnabled(boolean enabled) {
        // Enabled state and background change together: blue when enabled, gray otherwise.
        if (enabled) {
            rightButton.setEnabled(true);
            rightButton.setBackgroundResource(R.drawable.common_btn_blue_bg);
            return;
        }
        rightButton.setEnabled(false);
        rightButton.setBackgroundResource(R.drawable.common_btn_gray_bg);
    }

    public void setErrorTip(String tip) {
        this.errorTipText = tip;
        this.errorView.setText(this.errorTipText);
    }

    @Override
    public void show() {
        super.show();
        // The keyboard is requested after super.show so that the dialog's window is already
        // showing.
        SoftInputUtils.showSoftInputMethod(getContext(), this.inputField);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the field is still attached to the
        // window.
        SoftInputUtils.hideSoftInput(getContext(), this.inputField);
        super.dismiss();
    }

    public void setOnErrorConditionCallback(InputDialog.ErrorConditionCallback errorConditionCallback) {
        this.mOnErrorConditionCallback = errorConditionCallback;
    }

    public boolean checkCustomErrorCondition(String input) {
        // With no callback set, the result is false, meaning the input is not treated as an error.
        if (this.mOnErrorConditionCallback != null) {
            return this.mOnErrorConditionCallback.onErrorCondition(input);
        }
        return false;
    }

    public boolean isIgnoreEmpty() {
        return this.ignoreEmpty;
    }

    public void setIgnoreEmpty(boolean ignoreEmpty) {
        this.ignoreEmpty = ignoreEmpty;
    }

    public boolean isIgnoreEmoji() {
        return this.ignoreEmoji;
    }

    public void setIgnoreEmoji(boolean ignoreEmoji) {
        this.ignoreEmoji = ignoreEmoji;
    }
}
