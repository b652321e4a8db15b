package com.nd.rmpersonal.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.ui.event.base.EventBaseActivity;

/***
 * 公司版权信息
 */
public class CopyRightActivity extends EventBaseActivity {
    private Context activityContext;
    private TextView introduceTextView;
    private CommonTitleBar titleBar;

    /**
     * Builds an explicit Intent with no extras, so the screen needs nothing from its caller.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, CopyRightActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        activityContext = this;
        titleBar = (CommonTitleBar) findViewById(R.id.title_copyright_info);
        introduceTextView = (TextView) findViewById(R.id.copyright_introduce_tv);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_copy_right;
    }

    @Override
    protected void loadData() {
        titleBar.registerTitleBarCallback(new TitleBarBackListener(this));
    }

    @Override
    protected void bindEvents() {
        titleBar.showEditButton(true);
        titleBar.setTitle(getResources().getString(R.string.copyright_activity_title));
    }
}
