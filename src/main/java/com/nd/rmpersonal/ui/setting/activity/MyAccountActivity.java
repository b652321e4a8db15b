/*
 * Shows the account screen: the current user name read from AccountPrefs, a phone row that opens
 * phone updating, and a password row that opens password changing with a modify title.
 */
package com.nd.rmpersonal.ui.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.activity.CRMAbstractBaseActivity;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.login.account.AccountPrefs;
import com.nd.rmpersonal.ui.login.activity.RetrievePwdActivity;
import com.nd.rmpersonal.ui.login.activity.UpdatePhoneActivity;

public class MyAccountActivity extends CRMAbstractBaseActivity implements View.OnClickListener{

    private Context context;
    private RelativeLayout phoneLayout, pswLayout;
    private CommonTitleBar titleBar;
    private TextView photoText;
    /**
     * Stays empty until loadUserName replaces it with the stored name.
     */
    private String userName = "";

    /**
     * Starts this screen from the given context.
     */
    public static void lanuch(Context context){
        Intent intent = new Intent(context, MyAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        context = this;
        // Order matters: findViews fills the view fields and loadUserName fills the name before
        // bindListeners writes the name and attaches the listeners.
        findViews();
        loadUserName();
        bindListeners();
    }

    private void loadUserName(){
        AccountPrefs prefs = new AccountPrefs(context);
        userName = prefs.getCurrUserName();
    }

    private void bindListeners() {
        phoneLayout.setOnClickListener(this);
        pswLayout.setOnClickListener(this);
        titleBar.setTitle("我的账号");
        photoText.setText(userName);
        // Title bar buttons go to MyAccountTitleListener, which is given this activity.
        titleBar.registerTitleBarCallback(new MyAccountTitleListener(this));
    }

    private void findViews() {
        phoneLayout = (RelativeLayout) findViewById(R.id.phone_rl);
        pswLayout = (RelativeLayout) findViewById(R.id.psw_rl);
        titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        photoText = (TextView) findViewById(R.id.photo_tv);
    }

    @Override
    public void onClick(View v) {
        // Only the phone and password rows are handled; clicks from any other view are ignored.
        switch (v.getId()){
            case R.id.phone_rl:
                UpdatePhoneActivity.launch(context);
                break;
            case R.id.psw_rl:
                // Password change reuses RetrievePwdActivity, passing the modify-password title
                // string.
                RetrievePwdActivity.launch(context , getResources().getString(R.string.modify_pwd_activity_title));
                break;
        }
    }
}
