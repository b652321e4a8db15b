/*
 * Phone-and-password login screen. initViews finds the views and underlines the register and
 * forgot-password texts. loadData attaches listener objects from this package, each given this
 * activity, to the buttons, fields and icons. bindEvents pre-fills the phone field from the
 * account saved by AccountPrefs and builds the loading dialog. The package-private fields and
 * final methods such as dismissLoading, saveAccount, saveUserId and updateLoginButtonState can be
 * reached from those listeners.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;
import com.nd.rmpersonal.ui.login.widget.LoadingDialog;
import com.nd.rmpersonal.ui.login.widget.LoginAccount;
import com.nd.rmpersonal.utils.ToastUtil;

public class LoginActivity extends EventBaseActivity {
    private TextView registerTextView;
    private TextView forgetPasswordView;
    EditText phoneEdit;
    EditText pwdEdit;
    Context activityContext;
    private TextView moreLoginView;
    ImageView phoneClearView;
    ImageView pwdClearView;
    private long lastExitTime = 0L;
    private String savedUsername = "";
    int loginState = 1;
    private Button loginButton;
    ImageView pwdVisibleView;
    FrameLayout overlayLayout;
    TextView loadingOverlay;
    LoadingDialog loadingDialog;
    /**
     * Compared against the current time in dismissLoading. A value of 0 makes the elapsed time
     * huge, so the dialog is dismissed at once.
     */
    long loadingStartTime = 0L;
    boolean loginInProgress = false;


    public static void launch(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        activityContext = this;
        registerTextView = (TextView) findViewById(R.id.login_register_btn);
        forgetPasswordView = (TextView) findViewById(R.id.forget_password_tv);
        phoneEdit = (EditText) findViewById(R.id.login_phone_et);
        pwdEdit = (EditText) findViewById(R.id.login_pwd_et);
        moreLoginView = (TextView) findViewById(R.id.more_login_tv);
        phoneClearView = (ImageView) findViewById(R.id.login_phone_clear_iv);
        pwdClearView = (ImageView) findViewById(R.id.login_pwd_clear_iv);
        loginButton = (Button) findViewById(R.id.login_login_btn);
        pwdVisibleView = (ImageView) findViewById(R.id.pwd_visibleset_iv);
        overlayLayout = (FrameLayout) findViewById(R.id.login_overlay_fl);
        forgetPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        registerTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still on screen and drops the reference, then resets the login flags.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loginInProgress = false;
        loadingStartTime = 0;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void loadData() {
        loginButton.setOnClickListener(new PhoneLoginClickListener(this));
        registerTextView.setOnClickListener(new LoginRegisterClickListener(this));
        forgetPasswordView.setOnClickListener(new LoginRetrievePwdClickListener(this));
        moreLoginView.setOnClickListener(new ResetGestureClickListener(this));
        phoneEdit.addTextChangedListener(new LoginPhoneTextWatcher(this));
        phoneClearView.setOnClickListener(new ClearUsernameClickListener(this));
        pwdEdit.addTextChangedListener(new PwdTextWatcher(this));
        pwdClearView.setOnClickListener(new ClearPasswordClickListener(this));
        pwdVisibleView.setOnClickListener(new PasswordVisibilityClickListener(this));
    }


    @Override
    protected void bindEvents() {
        loadSavedUsername(activityContext);
        // The saved username is "" when none was stored; otherwise it fills the field with the
        // cursor placed after the last character.
        if (!TextUtils.isEmpty(savedUsername)) {
            phoneEdit.setText(savedUsername);
            phoneEdit.setSelection(savedUsername.length());
        }
        initLoadingDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handled = true;
            // Same two-press exit as FristLoginActivity, but the toast is shown directly with
            // R.string.exit_app. Because lastExitTime starts at 0, the first press only shows it.
            if (System.currentTimeMillis() - lastExitTime < 3000L) {
                exitApp();
            } else {
                ToastUtil.toastCenter(getResources().getString(R.string.exit_app));
                lastExitTime = System.currentTimeMillis();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void initLoadingDialog() {
        // The dialog is created once and reused, while the overlay view is rebuilt on every call.
        if (loadingDialog == null) {
            String loadingTip = activityContext.getString(R.string.logining_tip);
            loadingDialog = new LoadingDialog(activityContext, loadingTip);
        }
        loadingOverlay = new TextView(this);
        loadingOverlay.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        loadingOverlay.setBackgroundColor(Color.parseColor("#b0000000"));
        // Touches outside do not close the dialog; key presses go to LoginCancelKeyListener.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setOnKeyListener(new LoginCancelKeyListener(this));
    }

    /**
     * Does nothing when the dialog is null or not showing.
     */
    final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // The dialog stays up at least 1500 ms. If it has been up longer, the overlay is
            // removed, the flags are reset and it is dismissed; otherwise LoginTimeoutTask is
            // posted 1000 ms later. Example: a dialog started 600 ms ago gives 600, which is not
            // over 1500, so the task is posted instead.
            if (System.currentTimeMillis() - loadingStartTime > 1500L) {
                overlayLayout.removeView(loadingOverlay);
                loginInProgress = false;
                loadingStartTime = 0L;
                loadingDialog.dismiss();
            } else {
                Handler handler = new Handler();
                handler.postDelayed(new LoginTimeoutTask(this), 1000L);
            }
        }
    }

    /**
     * Stores the username-to-id pair through AccountPrefs.saveCurUserIdToSP, which writes nothing
     * if either value is empty.
     */
    final void saveUserId(String username, String userId) {
        new AccountPrefs(activityContext).saveCurUserIdToSP(username, userId);
    }

    /**
     * The username is stored both as the current and as the last login name; the header path is
     * not set on this LoginAccount before saving.
     */
    final void saveAccount(String username, String pwd) {
        AccountPrefs accountPrefs = new AccountPrefs(activityContext);
        LoginAccount loginAccount = new LoginAccount();
        loginAccount.setUsername(username);
        loginAccount.setPwd(pwd);
        loginAccount.setLastusername(username);
        accountPrefs.saveAccountData(loginAccount);
    }

    private void loadSavedUsername(Context context) {
        AccountPrefs accountPrefs = new AccountPrefs(context);
        LoginAccount loginAccount = accountPrefs.getAccountData();
        savedUsername = loginAccount.getUsername();
    }

    final void updateLoginButtonState() {
        // The login button is enabled only when both the phone and password fields are non-null
        // and non-empty; if either is empty, it is disabled.
        if (phoneEdit != null && !TextUtils.isEmpty(phoneEdit.getText())) {
            if (pwdEdit != null && !TextUtils.isEmpty(pwdEdit.getText())) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        } else {
            loginButton.setEnabled(false);
        }
    }
}
