/*
 * A compound phone-number field that inflates its own layout: an EditText plus a clear button that
 * empties it. Input filters remove spaces and cap the text at PHONE_LENTH characters. Callers read
 * and preset the number and add text watchers through the accessors. They can show or hide the
 * clear button and register an IInputMobileViewListener.
 */
package com.nd.sdp.uc.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nd.sdp.uc.R;

public class InputMobileView extends LinearLayout {
    /**
     * Maximum number of characters the field accepts, enforced by the LengthFilter.
     */
    public static final int PHONE_LENTH = 11;
    EditText mEtMobile;
    private ImageButton mBtnClear;
    private Context mContext = null;
    private IInputMobileViewListener mInputMobileViewListener;

    public InputMobileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public InputMobileView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    /**
     * 设置下一步的监听
     */
    public void setNextSubmitListener(IInputMobileViewListener thirdListener) {
        mInputMobileViewListener = thirdListener;
    }

    public interface IInputMobileViewListener {
        /**
         * 下一步的跳转
         */
        public void doNextSubmitAction(String mobilePhone);

        /**
         * 短信登录已经存在用户
         */
        public void doExistAccountLogin();
    }

    public void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Attaching to this view puts the layout's children inside this LinearLayout, so
        // findViewById below finds them.
        layoutInflater.inflate(R.layout.uc_component_view_input_mobile, this, true);
        mEtMobile = (EditText) findViewById(R.id.et_mobile);
        mBtnClear = (ImageButton) findViewById(R.id.btn_clear_mobile);
        mBtnClear.setOnClickListener(listener);

        InputFilter noSpeatialChar = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                    int dstart, int dend) {
                // Removes spaces from typed or pasted text; returning the full replacement string
                // means the change is accepted only without spaces.
                return source.toString().replace(" ", "");
            }
        };

        // Filters run in array order, so spaces are removed before the length limit counts the
        // characters.
        mEtMobile.setFilters(new InputFilter[] {
                noSpeatialChar, new InputFilter.LengthFilter(PHONE_LENTH) });
    }

    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the clear button uses this listener; it empties the field.
            if(v.getId() == R.id.btn_clear_mobile){
                mEtMobile.setText("");
                return;
            }
        }
    };

    public void setAccountHint(boolean bIsSMSLogin) {
    }

    public String getMobilePhone() {
        return mEtMobile.getText().toString();
    }

    public void setMobilePhone(String mobilePhone) {
        // Null or empty input is ignored. Otherwise the field is focused, filled, and the cursor
        // moved to the end.
        if (!TextUtils.isEmpty(mobilePhone) && mEtMobile != null) {
            mEtMobile.setFocusable(true);
            mEtMobile.requestFocus();
            mEtMobile.setText(mobilePhone);
            mEtMobile.setSelection(mobilePhone.length());
        }
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        // Adds a watcher; any watchers added before stay in place.
        mEtMobile.addTextChangedListener(textWatcher);
    }

    public void setHint(int hintStringId) {
        if (hintStringId > 0) {
            mEtMobile.setHint(hintStringId);
        }
    }

    public void showClearButton() {
        mBtnClear.setVisibility(View.VISIBLE);
    }

    public void hideClearButton() {
        // INVISIBLE keeps the button's space in the layout, so the field does not shift when it
        // hides.
        mBtnClear.setVisibility(View.INVISIBLE);
    }
}
