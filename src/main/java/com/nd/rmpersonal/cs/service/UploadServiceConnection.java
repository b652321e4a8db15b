/*
 * Client-side binding to UploadService, shared by all upload calls. The constructor starts the
 * service when no live handle exists. bindConnection binds and then polls until onServiceConnected
 * has stored the remote handle. Each upload method first ensures a live binding, then makes a
 * blocking Binder call. Because the handle is static, every instance in the process sees the same
 * connection state.
 */
package com.nd.rmpersonal.cs.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

public class UploadServiceConnection implements ServiceConnection {

    public static final String TAG = "UploadServiceConnection";

    /**
     * Static and volatile, so the handle set in onServiceConnected is visible to worker threads
     * polling in bindConnection.
     */
    private static volatile IUploadService service;
    private boolean bound = false;
    private Context context;

    public UploadServiceConnection(Context context) {
        try {
            this.context = context;
            // A missing or dead handle triggers startService, so the service runs as a started
            // service and not only while bound.
            if (service == null || !(service.isServiceAlive())) {//检查连接有效性
                context.startService(new Intent(context, UploadService.class));
            }
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException-->", e);
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // In the same process this yields the UploadServiceBinder itself; across processes, a
        // Proxy.
        service = IUploadService.Stub.asInterface(iBinder);
        bound = true;
        if (callback != null) {
            callback.onBind();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Clearing the handle makes isBind false, so the next upload binds again.
        service = null;
        bound = false;
        if (callback != null) {
            callback.onUnbind();
        }
    }

    private UploadCallback callback;

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * 绑定 UploadService，最多等待 3 秒
     */
    public boolean bindConnection() {
        try {
            if (!isBind()) {
                Intent i = new Intent(context, UploadService.class);
                // BIND_AUTO_CREATE creates the service if needed. The connection callback arrives
                // later, so the loop below polls isBind instead of relying on this return value.
                boolean ret = context.bindService(i, this, Context.BIND_AUTO_CREATE);
                if (ret) {
                    long startTime = System.currentTimeMillis();
                    // Polls for up to 3000 ms; a service connecting after 500 ms returns true
                    // then. Callers must be off the main thread, because onServiceConnected is
                    // delivered there and could not run during the loop.
                    do {
                        if (isBind()) {
                            return true;
                        }
                    } while (System.currentTimeMillis() - startTime < 3000);
                }
                return false;
            }
        } catch (Exception e) {
            // On any exception the bind attempt is undone, unbind errors are swallowed and false
            // is returned.
            try {
                context.unbindService(this);
            } catch (Exception unbindException) {
            }
            try {
                return false;
            } catch (Exception makeCallbackException) {
            }
        }
        // Reached when the handle is already present and the service reports itself alive.
        return true;
    }

    /**
     * 仅在已绑定时解绑
     */
    public void unbindConnection() {
        // Guarded by the flag so a repeated call does not unbind twice.
        if (bound) {
            bound = false;
            context.unbindService(this);
        }
    }

    public boolean isBind() {
        try {
            // Each check is a blocking isServiceAlive call; a RemoteException counts as not bound.
            return service != null && service.isServiceAlive();
        } catch (RemoteException e) {
        }
        return false;
    }

    /**
     * 上传头像
     */
    public void uploadAvatar(String userId, String avatarPath) {
        // If binding fails within the wait, the upload is dropped; remote errors are only printed.
        if (bindConnection()) {
            try {
                service.uploadAvatar(userId, avatarPath);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传图片
     */
    public void uploadImage(String userId, String imagePath) {
        if (bindConnection()) {
            try {
                service.uploadImage(userId, imagePath);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上传音频
     */
    public void uploadAudio(String userId, String audioPath) {
        if (bindConnection()) {
            try {
                service.uploadAudio(userId, audioPath);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public interface UploadCallback {

        public void onBind();
        public void onUnbind();

    }

}
