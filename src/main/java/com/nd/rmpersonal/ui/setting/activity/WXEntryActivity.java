package com.nd.rmpersonal.ui.setting.activity;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 分享到微信回调类
 */
public class WXEntryActivity extends WXCallbackActivity {
}
