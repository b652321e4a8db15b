package com.nd.rmpersonal.ui.setting.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 分享到微博回调类
 */
public class WBShareActivity extends WBShareCallBackActivity{
}
