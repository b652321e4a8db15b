/*
 * Stand-in for the Baidu location SDK's (pre-v7) BDLocationListener.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
