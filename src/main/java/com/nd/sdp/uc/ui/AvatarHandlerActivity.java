/*
 * Shows one user's avatar full screen. onCreate validates the uid extra, builds the layout, makes
 * sure the image loader is initialised and starts an asynchronous load at AVATAR_SIZE. Taps on the
 * background or the image reach onClick, which closes the screen.
 */
package com.nd.sdp.uc.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nd.sdp.uc.R;
import com.nd.smartcan.accountclient.UCManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 查看用户大头像：extra "uid" 为用户 id，头像地址由 UCManager 按 uid 给出，点击任意处关闭。
 * uid 缺失或不是数字时直接关闭。
 */
public class AvatarHandlerActivity extends Activity implements View.OnClickListener {

    /** 大头像的高度（像素），取内容服务的尺寸档之一 */
    private static final int AVATAR_SIZE = 640;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uid = getIntent().getStringExtra("uid");
        // isDigitsOnly rejects signs and spaces, so "-5" or " 12" finish here before
        // Long.parseLong runs.
        if (TextUtils.isEmpty(uid) || !TextUtils.isDigitsOnly(uid)) {
            finish();
            return;
        }
        setContentView(R.layout.uc_component_activity_big_avatar);
        findViewById(R.id.layout_big_avatar).setOnClickListener(this);
        ImageView avatar = (ImageView) findViewById(R.id.iv_big_avatar);
        avatar.setOnClickListener(this);
        // ImageLoader will not display anything before init, so a default configuration is set up
        // here when none exists yet.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        ImageLoader.getInstance().displayImage(
                UCManager.getInstance().getAvatarWithUid(Long.parseLong(uid), null, AVATAR_SIZE), avatar);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
