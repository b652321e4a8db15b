/*
 * Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, 2.1.x), which is only
 * published as an apklib. Texts of the pull indicator.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
