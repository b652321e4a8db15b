/*
 * Shares a piece of text, an image and a fixed title with a link to one social platform through
 * the Umeng ShareAction builder: WeChat, WeChat Moments, QQ, QZone or Sina Weibo. Each method
 * first builds a ProgressDialog and puts it in the static Config.dialog field. That field is
 * shared state, so each call replaces the dialog set by the one before. The context must really be
 * an Activity, because it is cast for ShareAction. The Weibo variant shares only after the Weibo
 * SDK confirms the Weibo app is installed.
 */
package com.nd.rmpersonal.ui.setting.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.constant.Server;
import com.nd.rmpersonal.utils.ToastUtil;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareHelper {
    
    /**
     * The listener gets the share result callbacks from ShareAction. A non-Activity context fails
     * with ClassCastException at the cast, after the dialog has already been stored.
     */
    public static void shareWechat(Context context, String content, int resIcon , UMShareListener listener){
        ProgressDialog dialog = new ProgressDialog(context);
        String shareTitle = "99\u4eba\u8109\u5206\u4eab";//\u4eba\u8109\u5206\u4eab
        dialog.setTitle(shareTitle);
        dialog.setMessage(content);
        Config.dialog =  dialog;
        // Zero means "no icon given", so a call such as shareWechat(ctx, text, 0, l) shares
        // R.drawable.app_logo.
        if(resIcon == 0){
            resIcon = R.drawable.app_logo;
        } 
        // The resource is decoded into a Bitmap on the calling thread before it is wrapped for
        // sharing.
        UMImage umImage = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), resIcon));
        // The builder collects platform, callback, image, text, title and target link in that
        // chain, and only the final share() starts the share.
        new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(listener).withMedia(umImage).
                withText(content).withTitle(shareTitle).
                withTargetUrl("http://repo.example/d/57173d21a31084457984ef8d").share();
    }
    /**
     * Same flow as shareWechat but for WeChat Moments, except that the dialog title is the content
     * itself rather than the fixed title string.
     */
    public static void shareWechatCircle(Context context, String content, int resIcon , UMShareListener listener){
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(content);
        dialog.setMessage(content);
        Config.dialog =  dialog;
        if(resIcon == 0){
            resIcon = R.drawable.app_logo;
        }
        UMImage umImage = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), resIcon));
        new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(listener).withMedia(umImage)
                .withText(content).withTitle("99\u4eba\u8109\u5206\u4eab").withTargetUrl("http://repo.example/d/57173d21a31084457984ef8d").share();
    }
    /**
     * Same flow as shareWechat, sent to QQ.
     */
    public static void shareQQ(Context context, String content, int resIcon , UMShareListener listener){
        ProgressDialog dialog = new ProgressDialog(context);
        String shareTitle = "99\u4eba\u8109\u5206\u4eab";
        dialog.setTitle(shareTitle);
        dialog.setMessage(content);
        Config.dialog =  dialog;
        if(resIcon == 0){
            resIcon = R.drawable.app_logo;
        }
        UMImage umImage = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), resIcon));
        new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ).setCallback(listener).withMedia(umImage)
                .withText(content).withTitle(shareTitle).withTargetUrl("http://repo.example/d/57173d21a31084457984ef8d").share();
    }
    /**
     * Same flow as shareWechat, sent to QZone.
     */
    public static void shareQZone(Context context, String content, int resIcon ,UMShareListener listener){
        ProgressDialog dialog = new ProgressDialog(context);
        String shareTitle = "99\u4eba\u8109\u5206\u4eab";
        dialog.setTitle(shareTitle);
        dialog.setMessage(content);
        Config.dialog =  dialog;
        if(resIcon == 0){
            resIcon = R.drawable.app_logo;
        }
        UMImage umImage = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), resIcon));
        new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE).setCallback(listener).withMedia(umImage)
                .withText(content).withTitle(shareTitle).withTargetUrl("http://repo.example/d/57173d21a31084457984ef8d").share();
    }
    
    /**
     * The Weibo API is created with the key from Server.getSinaKey(), only to check that the Weibo
     * app is present.
     */
    public static void shareWeiBo(Context context, String content, int resIcon , UMShareListener listener){
        IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, Server.getSinaKey());
        // Both a non-null API and an installed app are required, otherwise nothing is shared.
        if(null != mWeiboShareAPI && mWeiboShareAPI.isWeiboAppInstalled()){
            ProgressDialog dialog = new ProgressDialog(context);
            String shareTitle = "99\u4eba\u8109\u5206\u4eab";
            dialog.setTitle(shareTitle);
            dialog.setMessage(content);
            Config.dialog =  dialog;
            if(resIcon == 0){
                resIcon = R.drawable.app_logo;
            }
            UMImage umImage = new UMImage(context, BitmapFactory.decodeResource(context.getResources(), resIcon));
            new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(listener).withMedia(umImage).
                    withText(content).withTitle(shareTitle).
                    withTargetUrl("http://repo.example/d/57173d21a31084457984ef").share();
        }else{
            // In this branch no dialog is set and the listener is never called; the user only sees
            // a centred toast.
            ToastUtil.toastCenter("\u672a\u5b89\u88c5\u65b0\u6d6a\u5fae\u535a");
        }
    }
    
}
