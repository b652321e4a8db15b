/*
 * First-login screen with a login button and a register button, each given a listener that
 * receives this activity. onKeyDown turns the back key into a two-press exit: a press within 3000
 * ms of the previous one calls exitApp, otherwise ExitAppToastTask is posted to the UI thread and
 * the press time is recorded.
 */
package com.nd.rmpersonal.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;

/***
 * 启动后第一次登录界面
 */
public class FristLoginActivity extends EventBaseActivity {
    private Button loginButton;
    private Button registerButton;
    /**
     * Starts at 0, so the first back press always comes far more than 3000 ms after it and shows
     * the toast instead of exiting.
     */
    private long lastBackPressTime = 0L;
    public static void launch(Context context){
        Intent intent = new Intent(context,FristLoginActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void initViews() {
        context = this;
        loginButton = (Button) findViewById(R.id.frist_login_btn);
        registerButton = (Button)findViewById(R.id.frist_register_btn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_frist_login;
    }

    @Override
    protected void loadData() {
        loginButton.setOnClickListener(new FristLoginButtonListener(this));
        registerButton.setOnClickListener(new FirstLoginRegisterListener(this));
    }

    @Override
    protected void bindEvents() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - lastBackPressTime) < 3000) {
                exitApp();
            } else {
                runOnUiThread(new ExitAppToastTask(this));
                lastBackPressTime = System.currentTimeMillis();
            }
        } else {
            // Keys other than back fall through to the base class, whose result is returned.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
