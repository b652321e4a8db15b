/*
 * Screen that asks for the login password before gesture-password setup. onCreate reads the saved
 * password from AccountPrefs once, then hands this activity to a separate listener object for each
 * control: focus hint, show/hide toggle, clear, confirm, forgotten password and tapping the
 * background. The package-private fields are the shared state those listeners work with, and the
 * error prompt starts hidden.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.activity.CRMAbstractBaseActivity;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;

/**
 * 设置手势密码前验证登录密码
 */
public class AuthenticateActivity extends CRMAbstractBaseActivity {

    Context context;
    EditText inputEdit;
    ImageView visibleView;
    /**
     * 密码错误提示
     */
    View promptView;
    /**
     * 1: 密码隐藏 0: 密码明文
     */
    int mode = 1;
    /**
     * 保存的登录密码，输入需与之一致
     */
    String password = "";

    public static void launch(Context context) {
        Intent intent = new Intent(context, AuthenticateActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticate);
        context = this;
        // Read once here; a password changed while this screen is open is not picked up.
        password = new AccountPrefs(context).getCurrUserPwd();

        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.authenticate_title);
        titleBar.setTitle(getString(R.string.setting_authenticate));
        titleBar.registerTitleBarCallback(new AuthenticateTitleBarCallback(this));

        inputEdit = (EditText) findViewById(R.id.authenticate_pwd_et);
        visibleView = (ImageView) findViewById(R.id.pwd_visibleset_iv);
        promptView = findViewById(R.id.authenticate_prompt_tv);
        ImageView clearView = (ImageView) findViewById(R.id.pwd_clear_iv);
        Button confirmButton = (Button) findViewById(R.id.btnConfirm);
        TextView forgetView = (TextView) findViewById(R.id.tv_forget_psw);

        // INVISIBLE rather than GONE keeps the prompt's space, so showing it later does not shift
        // the layout.
        promptView.setVisibility(View.INVISIBLE);
        inputEdit.setOnFocusChangeListener(new HintFocusListener(this));
        visibleView.setOnClickListener(new PasswordVisibilityToggleListener(this));
        clearView.setOnClickListener(new ClearInputClickListener(this));
        confirmButton.setOnClickListener(new GestureVerifyClickListener(this));
        forgetView.setOnClickListener(new AuthenticateRetrieveListener(this));
        // A tap anywhere on the root layout goes to HideKeyboardClickListener.
        findViewById(R.id.authenticate_root_ll).setOnClickListener(new HideKeyboardClickListener(this));
    }
}
