/*
 * Builds a two-button dialog from the texts given to the constructor, all applied in onCreate once
 * the common_dlg layout is set. The view fields are found only in onCreate, so
 * setLeftButtonVisible and setBottomDividerVisible work only after the dialog has been created.
 * Subclasses can replace the message with createContentView and change what the right button does
 * by overriding onConfirmClick.
 */
package com.nd.rmpersonal.ui.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;

/**
 * Dialog with an optional title, a message (or the view of createContentView) and a left and a
 * right button. Button taps go to the CommonDialogListener; without one they just dismiss.
 */
public class ConfirmDialog extends Dialog {

    public interface CommonDialogListener {
        void onLeftBtnClicked();

        void onRightBtnClicked();
    }

    /**
     * Used for the screen width that sets the dialog width.
     */
    protected Context mContext;
    protected String title;
    protected String message;
    protected String leftText;
    protected String rightText;
    protected TextView headerTextView;
    protected TextView messageTextView;
    protected Button leftButton;
    protected Button rightButton;
    /** The right button, which confirms. */
    protected Button confirmButton;
    protected View bottomDivider;
    protected CommonDialogListener listener;

    /**
     * With no title, onCreate hides the header.
     */
    public ConfirmDialog(Context context, String message, String leftText, String rightText, int theme) {
        this(context, null, message, leftText, rightText, theme);
    }

    public ConfirmDialog(Context context, String title, String message, String leftText, String rightText,
                         int theme) {
        super(context, theme);
        this.mContext = context;
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window feature requests once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dlg);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog is five sixths of the screen width, so 1080 px gives 900 px.
        params.width = mContext.getResources().getDisplayMetrics().widthPixels * 5 / 6;
        getWindow().setAttributes(params);

        headerTextView = (TextView) findViewById(R.id.tv_title);
        messageTextView = (TextView) findViewById(R.id.tv_content);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        confirmButton = rightButton;
        bottomDivider = findViewById(R.id.view_divider_bottom);

        // A null or empty title hides the header rather than showing a blank one.
        if (TextUtils.isEmpty(title)) {
            headerTextView.setVisibility(View.GONE);
        } else {
            headerTextView.setText(title);
        }
        View contentView = createContentView();
        if (contentView != null) {
            FrameLayout container = (FrameLayout) findViewById(R.id.container_content);
            // Clears the container first, so only the subclass view shows there.
            container.removeAllViews();
            container.addView(contentView);
        } else {
            // The message is applied only when no custom body replaced it.
            messageTextView.setText(message);
        }
        // An empty left text hides that button. An empty right text keeps whatever text the layout
        // gives it.
        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
        leftButton.setOnClickListener(new LeftClickListener(this));
        rightButton.setOnClickListener(new RightClickListener(this));
    }

    /**
     * Body replacing the message text; null keeps the message.
     */
    protected View createContentView() {
        return null;
    }

    public void setOnClickListener(CommonDialogListener listener) {
        this.listener = listener;
    }

    public void setLeftButtonVisible(boolean visible) {
        // leftButton is set in onCreate, so this needs the dialog to have been created.
        leftButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBottomDividerVisible(boolean visible) {
        bottomDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * When a listener is set, the dialog stays open; the listener decides whether to dismiss it.
     */
    void onLeftButtonClick() {
        if (listener != null) {
            listener.onLeftBtnClicked();
        } else {
            dismiss();
        }
    }

    void onRightButtonClick() {
        // Goes through the overridable onConfirmClick, so subclasses can replace the confirm
        // behaviour.
        onConfirmClick();
    }

    protected void onConfirmClick() {
        if (listener != null) {
            listener.onRightBtnClicked();
        } else {
            dismiss();
        }
    }
}
