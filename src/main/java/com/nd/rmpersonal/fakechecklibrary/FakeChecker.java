/*
 * Runs a native check on a background thread and hands its verdict to an optional listener on the
 * thread that built this object. check starts NativeCheckTask; native code then calls one of the
 * private callback methods, and each one posts a task through mHandler.
 */
package com.nd.rmpersonal.fakechecklibrary;

import android.content.Context;
import android.os.Handler;

public class FakeChecker {
    Context mContext;
    private Handler mHandler;
    OnCheckedCallback mCallback;

    static {
        System.loadLibrary("SignatureChecker");
    }

    final native int nativeCheckFake(Context c);

    public FakeChecker(Context c) {
        mContext = c;
        mHandler = new Handler();
    }

    public final void check() {
        new Thread(new NativeCheckTask(this)).start();
    }

    public void setOnCheckedCallback(OnCheckedCallback callback) {
        mCallback = callback;
    }

    /**
     * 由native层在签名校验失败时回调
     */
    private final void nativeCallbackCheckInvalid() {
        if (mCallback != null) {
            mHandler.post(new InvalidCallbackTask(this));
        }
        // This task is posted 2000 ms later even when no callback is set.
        mHandler.postDelayed(new DelayedInvalidTask(this), 2000);
    }

    /**
     * 由native层在签名校验通过时回调
     */
    private final void nativeCallbackCheckValid() {
        if (mCallback != null) {
            mHandler.post(new ValidCallbackTask(this));
        }
    }

    public interface OnCheckedCallback {
        void onCheckValid();
        void onCheckInvalid();
    }
}
