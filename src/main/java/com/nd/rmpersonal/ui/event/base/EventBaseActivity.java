/*
 * Base activity for event screens: onCreate sets the layout and wires the title bar, then runs the
 * subclass hooks initViews, loadData and bindEvents in that order. It also gets the contact and
 * event DAOs lazily from ServiceFactory and keeps named RxJava subscriptions, which are cancelled
 * on destroy. A press outside a focused EditText hides the soft keyboard.
 */
package com.nd.rmpersonal.ui.event.base;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nd.rmpersonal.R;
import com.nd.rmpersonal.dao.ServiceFactory;
import com.nd.rmpersonal.dao.alarm.ContactDao;
import com.nd.rmpersonal.dao.alarm.EventDao;
import com.nd.rmpersonal.ui.common.activity.CRMAbstractBaseActivity;
import com.nd.rmpersonal.ui.common.widget.CommonTitleBar;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import rx.Subscription;

/**
 * 事件模块 Activity 基类
 */
public abstract class EventBaseActivity extends CRMAbstractBaseActivity {

    public Context context;

    protected CommonTitleBar titleBar;

    protected ContactDao contactService;

    protected EventDao eventService;

    protected abstract void initViews();

    protected abstract int getLayoutId();

    protected abstract void loadData();

    protected abstract void bindEvents();

    protected void onTitleBarAction() {
    }

    public static final String KEY_EVENTID = "key_eventid";

    private Map<String, Subscription> subscriptions = new HashMap<String, Subscription>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar and initViews, which look up views in it.
        setContentView(getLayoutId());
        // Set before the hooks so that loadData and the others can call the lazy service getters,
        // which read context.
        context = this;

        initTitleBar();
        initViews();
        loadData();
        bindEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every stored subscription so that none keeps delivering to the destroyed
        // activity.
        unSubscribeAll();
    }

    private void initTitleBar() {
        this.titleBar = (CommonTitleBar) findViewById(R.id.titlebar);
        // Layouts without a view with id titlebar are allowed; no callback is registered then.
        if(titleBar != null){
            titleBar.registerTitleBarCallback(new TitleBarClickListener(this));
        }
    }

    public ContactDao getContactService() {
        if (contactService == null) {
            // Created once, on the first call, through the application context; onCreate must
            // already have set context.
            contactService = (ContactDao) ServiceFactory.getService(context.getApplicationContext(), ServiceFactory.SERVICE_CONTACT);
        }
        return contactService;
    }

    public EventDao getEventService() {
        if (eventService == null) {
            eventService = (EventDao) ServiceFactory.getService(context.getApplicationContext(), ServiceFactory.SERVICE_EVENT);
        }
        return eventService;
    }

    public final void newSubscription(String key, Subscription subscription) {
        // Replacing a key unsubscribes the previous subscription first, so at most one stays
        // stored per key.
        if (subscriptions.get(key) != null) {
            subscriptions.get(key).unsubscribe();
        }
        subscriptions.put(key, subscription);
    }

    public final void unSubscribeAll() {
        Iterator<Map.Entry<String, Subscription>> it = subscriptions.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Subscription> entry = it.next();
            if (!entry.getValue().isUnsubscribed()) {
                entry.getValue().unsubscribe();
            }
            it.remove();
        }
    }


    /**
     * 重写dispatchTouchEvent解决输入法问题
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only the initial press is checked; moves and releases pass straight through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutside(v, ev)) {
                hideKeyboard((v == null ? null : v.getWindowToken()));
            } else {
                onNonEditTouch((v == null ? null : v.getWindowToken()));
            }
        }
        // The event is always dispatched normally, whether or not the keyboard was hidden.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 按下时未判定为点击编辑框外部（不隐藏键盘）时，会调用这个方法
     *
     * @param windowToken 当前焦点视图的 window token，可能为 null
     */
    protected void onNonEditTouch(IBinder windowToken) {

    }

    private boolean isTouchOutside(View v, MotionEvent ev) {
        boolean isOutside = false;
        // When no view has focus, or the focused view is not an EditText, the press counts as
        // inside.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict: an EditText at (10, 100) sized 200 by 50 accepts x from
            // 10 to 210 exclusive, so a press at x 5 or exactly 210 is outside.
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                isOutside = false;
            } else {
                isOutside = true;
            }
        }
        return isOutside;
    }


    protected void hideKeyboard(IBinder windowToken) {
        // A null token, as when nothing has focus, does nothing.
        if (windowToken != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
