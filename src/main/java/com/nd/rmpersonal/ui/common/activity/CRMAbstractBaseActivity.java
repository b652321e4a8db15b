/*
 * Base activity that locks the screen to portrait, registers itself with ActivityStack, and
 * reports page and session events to MobclickAgent analytics in onResume and onPause. It also
 * provides toast helpers, a reusable tip dialog, and exitApp, which stops background services and
 * analytics and then ends the process.
 */
package com.nd.rmpersonal.ui.common.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.medal.service.MedalService;
import com.nd.rmpersonal.statistics.service.RecordService;
import com.nd.rmpersonal.sync.ImmediatelySyncService;
import com.nd.rmpersonal.ui.common.widget.TipDialog;
import com.nd.rmpersonal.utils.ActivityStack;
import com.nd.rmpersonal.utils.log.LogUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class CRMAbstractBaseActivity extends FragmentActivity {

	private String pageName;

	/**
	 * Computed once, on first call, from the runtime class's full name, so each subclass reports
	 * under its own name.
	 */
	public String getPageName() {
		if (pageName == null) {
			pageName = getClass().getName();
		}
		return pageName;
	}

	/**
	 * 集成fragment的activity请override此方法
	 */
	public boolean hasFragment() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		ActivityStack.getInstance().addActivity(this);
	}

	public void toast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void toastInCenter(int resId) {
		Toast toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
		// Centered with a y offset of -30 pixels, which lifts the toast slightly above the exact
		// center.
		toast.setGravity(Gravity.CENTER, 0, -30);
		toast.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i("page record", "onResume " + getPageName());
		// When fragments report their own pages, page start and end are skipped here, but the
		// session resume is still reported.
		if (!hasFragment()) {
			MobclickAgent.onPageStart(getPageName());
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtil.i("page record", "onPause " + getPageName());
		if (!hasFragment()) {
			MobclickAgent.onPageEnd(getPageName());
		}
		MobclickAgent.onPause(this);
	}

	private TipDialog tipDialog;

	protected void exitApp() {
		// Services and analytics are stopped before the activities are closed and the process is
		// killed; if any step throws, the error is only logged and the app keeps running.
		try {
			ImmediatelySyncService.stopService(AppContextUtils.getContext());
			MedalService.stopService(AppContextUtils.getContext());
			RecordService.stopService(AppContextUtils.getContext());
			// 在结束程序前友盟停止统计数据
			MobclickAgent.onKillProcess(AppContextUtils.getContext());
			// 通知应用工厂系统app退出
			AppFactory.instance().onDestroy();
			ActivityStack.getInstance().closeActivity();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} catch (Exception e) {
			LogUtil.e(getApplicationContext().getString(R.string.exit_app_tip));
		}
	}

	public void showTipDlg(String text) {
		// The dialog is created on first use; later calls reuse it with the new text.
		if (tipDialog == null) {
			tipDialog = new TipDialog(this, text);
		} else {
			tipDialog.setTip(text);
		}

		tipDialog.show();
	}
}
