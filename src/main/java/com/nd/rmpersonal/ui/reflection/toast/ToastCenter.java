/*
 * Shows medal toasts through one shared ReflectionToast. toastCenter looks up the medal's image
 * names, then show moves the work onto the main thread. Off the main thread, the arguments travel
 * as a Serializable bundle to ToastHandler, which calls show again on the main looper. On the main
 * thread the shared toast is created once and refilled afterwards, and dismissTask is rescheduled
 * for the toast's duration before it is shown.
 */
package com.nd.rmpersonal.ui.reflection.toast;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.nd.rmpersonal.dao.model.MedalModel;
import com.nd.rmpersonal.ui.reflection.entity.Reflection;
import com.nd.rmpersonal.ui.reflection.entity.ShareReflectionEntity;
import com.nd.rmpersonal.ui.reflection.resource.ReflectionItemHelper;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Map;

public class ToastCenter {

    /**
     * Message code that ToastHandler checks before unpacking a show request.
     */
    static int MSG_SHOW = 1;

    private static Handler handler;

    private static Runnable dismissTask;

    static volatile ReflectionToast currentToast;

    static {
        handler = new ToastHandler(Looper.getMainLooper());
        dismissTask = new DismissToastTask();
    }

    /**
     * Shows the reflection toast for the given medal.
     */
    public static void toastCenter(MedalModel medalModel) {

        if (medalModel == null || TextUtils.isEmpty(medalModel.getName())) {
            return;
        }

        // Parses the XML resource again on every call. A medal whose name has no resid entry is
        // shown with a null reflection, so no image is loaded for it.
        Map<String, String>[] allMap = ReflectionItemHelper.getInstance().getAllResMap();
        if (allMap == null) {
            show(medalModel, null);
        } else {
            String medalName = medalModel.getName();
            String resIdStr = allMap[0].get(medalName);
            if (!TextUtils.isEmpty(resIdStr)) {
                Reflection ref = new Reflection();
                ref.setName(medalName);
                ref.setResId(resIdStr);
                ref.setBigResId(allMap[1].get(medalName));
                ref.setGrayResId(allMap[2].get(medalName));
                show(medalModel, ref);
            } else {
                show(medalModel, null);
            }
        }


    }

    static void show(MedalModel msg, Reflection reflection) {
        Context context = AppContextUtils.getContext();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Message m = handler.obtainMessage(MSG_SHOW);
            Bundle bundle = new Bundle();
            bundle.putSerializable("share_ref_msg", msg);
            bundle.putSerializable("share_ref_img", reflection);
            m.setData(bundle);
            handler.sendMessage(m);
        } else {
            if (currentToast == null) {
                currentToast = ReflectionToast.makeContent(context, msg, reflection);
            } else {
                currentToast.resetContent(context, msg, reflection);
            }

            // Removing before reposting keeps a single dismiss timer, measured from the latest
            // show, so a second medal shown soon after is not hidden by the first one's timer.
            handler.removeCallbacks(dismissTask);
            handler.postDelayed(dismissTask, currentToast.getDuration());
            currentToast.show();

        }

    }

    /**
     * Uses the entity's medal and reflection as given, skipping the name check and the map lookup.
     */
    public static void toastCenter(ShareReflectionEntity shareReflectionEntity) {
        show(shareReflectionEntity.getMedalModel(), shareReflectionEntity.getImgRef());

    }


}
