/*
 * Shows centered toasts from any thread: calls made off the main thread are packed into a Message
 * and sent to ToastHandler, which calls back on the main thread. Plain text reuses one system
 * Toast, and text with an icon reuses one CustomToast that ToastHideRunnable hides after its
 * duration.
 */
package com.nd.rmpersonal.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.ui.common.widget.CustomToast;
import com.nd.smartcan.frame.util.AppContextUtils;

public class ToastUtil {
    private static Toast toast;
    static CustomToast customToast;
    /**
     * These message codes tell ToastHandler which overload to replay.
     */
    static int textWhat = 4659;
    static int textIconWhat = 4660;
    private static Runnable hideRunnable = new ToastHideRunnable() ;
    private static Handler handler = new ToastHandler(Looper.getMainLooper());

    public static void toastCenter(String text,int resId){
        Context context = AppContextUtils.getContext();
        // Toast views must be touched on the main thread, so other threads hand off through the
        // handler.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Message msg = handler.obtainMessage(textIconWhat);
            Bundle bundle = new Bundle();
            bundle.putString("res_text",text);
            bundle.putInt("res_img",resId);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }else{
            if(customToast==null){
                customToast = CustomToast.makeText(context,resId,text,2000);
            }else{
                customToast.setText(text);
                customToast.setIcon(resId);
            }
            // Removing the pending hide restarts the timer, so a repeated toast stays up for its
            // full duration after the latest call.
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable,customToast.getDuration());
            customToast.show();
        }
    }

    public static void toastWithSuccessIcon(String text){
        toastCenter(text,R.drawable.login_smileface);
    }

    public static void toastWithFaildIcon(String text){
        toastCenter(text,R.drawable.login_submit_fail);
    }

    public static void toastCenter(String text){
        Context context = AppContextUtils.getContext();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Message msg = handler.obtainMessage(textWhat);
            Bundle bundle = new Bundle();
            bundle.putString("res_text",text);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }else{
            // Reusing one Toast replaces the shown text rather than queueing a new toast for each
            // call.
            if(toast==null){
                toast = Toast.makeText(context,text,Toast.LENGTH_SHORT);
            }else{
                toast.setText(text);
            }
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
    }
}
