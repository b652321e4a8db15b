/*
 * First step of password recovery by mobile: the user types a phone number. Next is enabled only
 * when the number has exactly InputMobileView.PHONE_LENTH characters. A click hides the keyboard
 * and opens UcFindPasswordActivity with the number as an extra.
 */
package com.nd.sdp.uc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.utils.UcActivityTitle;

/**
 * 手机找回密码-1: 输入手机号
 */
public class UcFindPWStepOneActivity extends FragmentActivity {

    /** 标题 */
    private UcActivityTitle mTitle;

    InputMobileView mInputMobile;

    Button mBtnNext;

    /**
     * Extra key under which the typed number goes to the next activity, which must read it with
     * the same key.
     */
    public final static String INTENT_MOBILE = "intent_mobile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_find_pw1);

        initComponent();
        initEvent();
        // Focus is placed in the mobile field so the user can start typing at once.
        mInputMobile.requestFocus();
    }

    private void initEvent() {
        mTitle.setTitleBtnCallback(mTitleBtnCallback);
        mInputMobile.setTextWatcher(mMobileWatch);
        mBtnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the keyboard before switching screens so it does not remain over the next
                // activity.
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                Intent intent = new Intent(UcFindPWStepOneActivity.this,
                        UcFindPasswordActivity.class);
                // No length check is made here; the watcher only enables the button at the full
                // length.
                intent.putExtra(INTENT_MOBILE, mInputMobile.getMobilePhone());
                startActivity(intent);
            }
        });
    }

    private void initComponent() {
        mTitle = (UcActivityTitle)findViewById(R.id.common_title);
        mInputMobile = (InputMobileView)findViewById(R.id.input_mobile);
        // The hint and clear button are set in code rather than taken from the layout.
        mInputMobile.setHint(R.string.uc_component_mobile);
        mInputMobile.showClearButton();
        mBtnNext = (Button)findViewById(R.id.btn_next);
    }

    /**
     * 标题栏按钮回调
     * 
     */
    protected UcActivityTitle.TitleBtnCallback mTitleBtnCallback = new UcActivityTitle.TitleBtnCallback() {

        @Override
        public void onBtnClick(int id) {
            switch (id) {
                // 左侧按钮
                case UcActivityTitle.ON_LEFT_CLICK_CALL_BACK: {
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Only onTextChanged acts; the other two callbacks are required by the interface and left
     * empty.
     */
    private TextWatcher mMobileWatch = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean bVisible = false;
            // 输入满11位才可点击下一步
            if (s.length() == InputMobileView.PHONE_LENTH) {
                bVisible = true;
            }
            // The guard covers text events that can arrive after onDestroy has cleared mBtnNext.
            if (null != mBtnNext) {
                mBtnNext.setEnabled(bVisible);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
            
        }

        @Override
        public void afterTextChanged(Editable s) {
            
            
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        // Dropping the view references releases them once the screen is gone.
        mTitle = null;
        mInputMobile = null;
        mBtnNext = null;
    }
}
