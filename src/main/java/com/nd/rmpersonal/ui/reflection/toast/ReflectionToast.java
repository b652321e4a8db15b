/*
 * Shows a medal card (name, description, analysis and an image) as an overlay window added
 * directly to the WindowManager. show posts showTask, which calls attach to add the view. For a
 * positive duration it also schedules hideTask, which calls detach to remove the view. Both tasks
 * run on a Handler bound to the looper of the thread that built the toast, so that thread needs a
 * looper. makeContent builds the view once, and resetContent refills the same child views for
 * later medals.
 */
package com.nd.rmpersonal.ui.reflection.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.model.MedalModel;
import com.nd.rmpersonal.ui.reflection.entity.Reflection;
import com.nd.rmpersonal.ui.reflection.resource.ReflectionItemHelper;

public class ReflectionToast {

    /**
     * Long display time in milliseconds.
     */
    public static final int LENGTH_LONG = 3000;

    /**
     * Short display time in milliseconds.
     */
    public static final int LENGTH_SHORT = 2000;

    //view: 一个内容的布局， 如果那个内容的布局 ，那么就直接导入布局，利用 inflater.
    private View view;

    /**
     * The view currently added to the window manager, or null; attach compares it with view so the
     * same view is not added twice.
     */
    private View attachedView;

    private WindowManager windowManager;

    /**
     * Built with no looper argument, so it uses the constructing thread's looper.
     */
    private final Handler handler = new Handler();

    private int duration = LENGTH_LONG;

    //The gravity.
    private int gravity = Gravity.TOP;

    /**
     * Filled once by initLayoutParams and reused on every attach.
     */
    private final LayoutParams layoutParams = new LayoutParams();

    public static final int WINDOW_MANAGER_PARAM_HEIGHT = 400;

    //runnable  对象
    private final Runnable showTask = new ShowToastTask(this);
    private final Runnable hideTask = new HideToastTask(this);

    private TextView nameText;// 标题

    private ImageView imageView;// 徽章图片

    private TextView descText;// 徽章描述

    private TextView annText;// 徽章解析

    private LinearLayout descLayout;// 徽章说明layout，隐藏使用

    /**
     * Inflates custom_reflction_tip and keeps its child views for resetContent. The image comes
     * from the reflection's resid name, not bigresid. setView is called only when the model is
     * non-null, so a toast made with a null model has no view, and attach then adds nothing.
     */
    public static ReflectionToast makeContent(Context context, MedalModel model, Reflection reflection) {
        ReflectionToast result = new ReflectionToast(context);

        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout v = (LinearLayout) inflate.inflate(R.layout.custom_reflction_tip, null);
        result.nameText = (TextView) v.findViewById(R.id.tip_name_tv);
        result.descText = (TextView) v.findViewById(R.id.tip_dsc_tv);
        result.annText = (TextView) v.findViewById(R.id.tip_ann_tv);

        result.descLayout = (LinearLayout) v.findViewById(R.id.tip_dsc_ll);

        result.imageView = (ImageView) v.findViewById(R.id.tip_content_iv);
        //load tip image
        if (reflection != null) {
            String resIdStr = reflection.getResId();
            int bigResId = ReflectionItemHelper.getInstance().getResourceId(context, resIdStr);
            result.imageView.setImageResource(bigResId);
        }

        //设置数据
        if (model != null) {
            result.nameText.setText(model.getName());
            result.descText.setText(model.getDesc());
            result.annText.setText(model.getAna());

            result.setView(v);
        }

        return result;
    }

    /**
     * Updates the views that makeContent found without calling setView, so it needs a toast built
     * by makeContent. A null model or reflection leaves the previous text or image in place.
     */
    public void resetContent(Context context, MedalModel model, Reflection reflection) {
        if (reflection != null) {
            String resIdStr = reflection.getResId();
            int bigResId = ReflectionItemHelper.getInstance().getResourceId(context, resIdStr);
            imageView.setImageResource(bigResId);
        }

        //设置数据
        if (model != null) {
            nameText.setText(model.getName());
            descText.setText(model.getDesc());
            annText.setText(model.getAna());
        }
    }

    public ReflectionToast(Context context) {//init
        //初始化 .
        initLayoutParams(context);

    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    //Show the view for the specified duration.
    public void show() {
        // Dropping a pending hide stops an earlier timer from cutting this display short; a
        // duration of zero or less keeps the toast up until hide is called.
        handler.removeCallbacks(hideTask);
        handler.post(showTask);
        if (duration > 0) {
            handler.postDelayed(hideTask, duration);
        }
    }

    //Immediately hide the view.
    public void hide() {
        // Posted rather than run directly, so it runs after any showTask already queued on the
        // same handler.
        handler.post(hideTask);
    }

    /**init layout params
     * must be WindowManager.LayoutParams
     */
    private void initLayoutParams(Context context) {
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        // Not focusable and not touchable, so key and touch input go to the windows beneath; the
        // screen also stays on while the toast is shown.
        layoutParams.flags =  LayoutParams.FLAG_KEEP_SCREEN_ON
                | LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.setTitle("Toast");
        // Taken from the application context, so the window manager does not come from the calling
        // activity.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
    }

    final void attach() {
        // Runs only when view differs from the attached one, so showing the same view again does
        // nothing. After detach, attachedView is null, so the next show adds the view anew.
        if (attachedView != view) {
            detach();
            attachedView = view;
            final int gravity = this.gravity;
            layoutParams.gravity = gravity;
            // A fill gravity gives the window full weight along that axis; these weights are never
            // reset if gravity later changes.
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
                layoutParams.horizontalWeight = 1.0f;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
                layoutParams.verticalWeight = 1.0f;
            }
            // A view that already has a parent is removed first, because a view cannot be added to
            // a second window while it is still attached.
            if (attachedView.getParent() != null) {
                windowManager.removeView(attachedView);
            }
            windowManager.addView(attachedView, layoutParams);
        }
    }

    /**
     * Does nothing when no view is attached; otherwise it removes the view from the window manager
     * if it is still added, then clears attachedView.
     */
    final void detach() {
        if (attachedView != null) {
            if (attachedView.getParent() != null) {
                windowManager.removeView(attachedView);
            }
            attachedView = null;
        }
    }
}
