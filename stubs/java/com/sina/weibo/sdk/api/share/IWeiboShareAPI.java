/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which is not on Maven Central.
 */
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
    boolean isWeiboAppInstalled();
}
