/*
 * Shows a data-conversion screen whose title bar has its back button hidden, then starts a
 * ConvertDataTask on AsyncExecutor once the views are set up.
 */
package com.nd.rmpersonal.ui.home.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.upgrade.ModelUpgradeManager;
import com.nd.rmpersonal.ui.common.activity.CRMAbstractBaseActivity;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;
import com.nd.rmpersonal.utils.AsyncExecutor;

public class ConvertDataActivity extends CRMAbstractBaseActivity {
    private CommonTitleBar titleBar;
    ModelUpgradeManager dataService;
    private TextView loadingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_data);
        initViews();
    }

    private void initViews() {
        loadingText = (TextView) findViewById(R.id.tv_load);
        titleBar = (CommonTitleBar) findViewById(R.id.layout_title);
        titleBar.setBackBtnVisible(false);
        titleBar.setTitle(getString(R.string.data_convert));
        // dataService is assigned before the task starts, so it is already set when the task,
        // which receives this activity, begins.
        dataService = ModelUpgradeManager.getInstance(this);
        AsyncExecutor.executeMore(new ConvertDataTask(this));
    }
}
