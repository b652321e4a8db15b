/*
 * Drives a single account-and-password sign-in. onCreate applies the component properties and
 * pre-fills the saved account, and onClick routes each tap. login validates the input and the
 * network, resolves the org and calls UCManager.login, while setLoading locks the button during
 * the call. Every callback clears the loading state, and only onSuccess stores the credentials and
 * leaves the screen.
 */
package com.nd.sdp.uc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

import java.util.Map;

/**
 * UC 登录页：账号 + 密码登录（组织取组件属性 org）。成功后保存账号/密码并打开自动登录，
 * 发出 uc_on_login_success 与系统登录事件后关闭。按组件属性显示"注册"和"忘记密码"入口。
 */
public class UcLoginActivity extends FragmentActivity implements View.OnClickListener {

    private EditText mEtAccount;
    private EditText mEtPsw;
    private Button mBtnLogin;
    private View mPbLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_main);

        mEtAccount = (EditText) findViewById(R.id.login_account);
        mEtPsw = (EditText) findViewById(R.id.etPsw);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mPbLoading = findViewById(R.id.pb_login_loading);

        Map<String, Object> props = UcComponentUtils.getProperties();
        // A hint is replaced only when its property is present, and any value type is shown
        // through String.valueOf.
        if (props.get("account_hint") != null) {
            mEtAccount.setHint(String.valueOf(props.get("account_hint")));
        }
        if (props.get("psw_hint") != null) {
            mEtPsw.setHint(String.valueOf(props.get("psw_hint")));
        }
        // Boolean.TRUE.equals hides the entry unless the property is a real Boolean true, so a
        // missing value or the string "true" gives GONE.
        findViewById(R.id.register_layout).setVisibility(
                Boolean.TRUE.equals(props.get("open_register_account")) ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_forget_psw).setVisibility(
                Boolean.TRUE.equals(props.get("open_forget_password")) ? View.VISIBLE : View.GONE);
        // Pre-fills the account stored in preferences, which onSuccess below updates.
        mEtAccount.setText(PreferencesConfig.getInstance(this).getAccount());

        mBtnLogin.setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_psw).setOnClickListener(this);
        findViewById(R.id.delete_account).setOnClickListener(this);
        findViewById(R.id.delete_psw).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login) {
            login();
        } else if (id == R.id.tv_register) {
            startActivity(new Intent(this, UcRegisterActivity.class));
        } else if (id == R.id.tv_forget_psw) {
            startActivity(new Intent(this, UcFindPWStepOneActivity.class));
        } else if (id == R.id.delete_account) {
            mEtAccount.setText("");
        } else if (id == R.id.delete_psw) {
            mEtPsw.setText("");
        }
    }

    private void login() {
        // The account is trimmed but the password is not, so leading or trailing spaces stay part
        // of the password.
        final String account = mEtAccount.getText().toString().trim();
        final String password = mEtPsw.getText().toString();
        // Checks run as account, then password, then network. The first failure shows its toast
        // and returns before any request.
        if (TextUtils.isEmpty(account)) {
            GlobalToast.showToast(this, R.string.uc_component_login_empty_name, Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            GlobalToast.showToast(this, R.string.uc_component_login_empty_psw, Toast.LENGTH_SHORT);
            return;
        }
        if (!UcComponentUtils.JudgeNetWorkStatus(this)) {
            GlobalToast.showToast(this, R.string.uc_component_network_unavailable, Toast.LENGTH_SHORT);
            return;
        }
        ComponentBase component = AppFactory.instance().getComponent("com.nd.sdp.uc_component");
        // A missing component or an empty org property is passed to login as null rather than "".
        String org = component == null ? "" : component.getProperty("org", "");
        // Set before the request so the button cannot start a second login while one is pending.
        setLoading(true);
        UCManager.getInstance().login(account, password, TextUtils.isEmpty(org) ? null : org, new LoginCallback() {
            @Override
            public void onSuccess(CurrentUser user) {
                setLoading(false);
                // Credentials are saved only after success, so a failed attempt leaves the stored
                // account and password unchanged.
                PreferencesConfig config = PreferencesConfig.getInstance(UcLoginActivity.this);
                config.setAccount(account);
                config.setPassword(password);
                config.setAutoLogin(true);
                // Runs before finish, while this activity is still alive to serve as the context.
                UcComponentUtils.skipLoginPage(UcLoginActivity.this);
                finish();
            }

            @Override
            public void onFailed(AccountException e) {
                setLoading(false);
                // UcComponentUtils turns the exception into the toast text. The fields keep their
                // input for another try.
                GlobalToast.showToast(UcLoginActivity.this, UcComponentUtils.getErrorMessage(UcLoginActivity.this, e),
                        Toast.LENGTH_SHORT);
            }

            @Override
            public void onCanceled() {
                // A cancelled login only re-enables the button and shows no message.
                setLoading(false);
            }
        });
    }

    private void setLoading(boolean loading) {
        // Spinner visibility and button state are driven by one flag, so they always change
        // together.
        mPbLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        mBtnLogin.setEnabled(!loading);
    }
}
