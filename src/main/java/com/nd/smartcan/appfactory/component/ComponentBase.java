/*
 * Base class for the app's business components. Each one holds a property JSON object, a Context,
 * an app config JSON object and an id, and the setters for the first three are package-private.
 * Every typed property reader goes through getProperty(key, default), which returns the default
 * when there is no JSON or the key is missing. Subclasses implement the lifecycle and navigation
 * methods. receiveEvent turns an event name into a reflective call on the subclass, and outgoing
 * events are forwarded to the AppFactory singleton.
 */
package com.nd.smartcan.appfactory.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有AppFactory所使用到的所有业务逻辑的基类
 */
public abstract class ComponentBase {

    private static final String TAG = "ComponentBase";
    private JSONObject json;
    private Context mContext;
    private JSONObject mAppConfigJson;
    private String mComponentBaseid;

    public final Context getContext() {
        return mContext;
    }

    /**
     * Package-private, so only code in this package can supply the context, the JSON and the
     * config.
     */
    final void setContext(Context context) {
        mContext = context;
    }

    public final JSONObject getJson() {
        return json;
    }

    final void setJson(JSONObject json) {
        this.json = json;
    }


    final void setAppConfigJson(JSONObject appConfigJson) {
        mAppConfigJson = appConfigJson;
    }

    public final String getProperty(String key) {
        return getProperty(key, null);
    }

    public final BitmapDrawable getPropertyImage(String key) {
        String assertPath = getProperty(key, null);
        BitmapDrawable bitmapDrawable = null;
        if (!TextUtils.isEmpty(assertPath)) {
            bitmapDrawable = ProtocolUtils.getAssertDrawable(getContext(), assertPath);
        }
        return bitmapDrawable;

    }

    public final String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        if (json != null) {
            try {
                // JSONObject.get throws when the key is absent, which leaves value as the default.
                // Any present value is stringified, so the number 12 becomes "12".
                value = json.get(key).toString();
            } catch (JSONException e) {
                LogHandler.w(TAG, "getProperty error " + e.getMessage());
            }
        }
        return value;
    }

    /**
     * 已弃用，请使用{@link #getPropertyBool(String, boolean)}
     */
    @Deprecated
    public final boolean getPropertyBoo(String key, boolean defaultValue) {
        return getPropertyBool(key, defaultValue);
    }

    public final boolean getPropertyBool(String key, boolean defaultValue) {
        // The default is turned into "true" or "false" so that a missing key yields it.
        // Boolean.valueOf ignores case, so " TRUE " (after trim) gives true, while "yes" or "1"
        // give false.
        String value = getProperty(key, defaultValue + "");
        return Boolean.valueOf(value != null ? value.trim() : value);
    }

    public final int getPropertyInt(String key, int defaultValue) {
        int ret;
        String value = getProperty(key, defaultValue + "");
        try {
            // Integer.valueOf does not trim or accept decimals, so "12" gives 12 but " 12" and
            // "12.5" fall back to defaultValue.
            ret = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            ret = defaultValue;
            LogHandler.w(TAG, "getPropertyInt error key=" + key + " " + e.getMessage());
        }
        return ret;
    }

    public final PageUri getPropertyPageUri(String key, PageUri defaultValue) {
        PageUri pageUri;
        String value = getProperty(key, null);
        // Any present value, even an empty string, produces a new PageUri. Only a missing key or a
        // missing JSON object yields defaultValue.
        pageUri = (value != null) ? new PageUri(value) : defaultValue;
        return pageUri;
    }

    public final void setProperty(String key, String value) {
        // Created lazily so setProperty works before setJson. A later setJson call replaces this
        // object along with anything put into it.
        if (json == null) {
            json = new JSONObject();
        }
        // A null or empty key is ignored without logging.
        if (!TextUtils.isEmpty(key)) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                LogHandler.w(TAG, "setProperty error " + e.getMessage());
            }
        }
    }

    /**
     * 获取当前组件对应的ID
     */
    public final String getId() {
        return mComponentBaseid;
    }

    /**
     * 设置当前组件对应的ID，只能设置一次。
     */
    public final void setId(String id) {
        // Set-once rule: only the first non-empty id is kept, and later calls are only logged. A
        // null or empty id does not lock the field, so a real id can still be set afterwards.
        if (TextUtils.isEmpty(mComponentBaseid)) {
            mComponentBaseid = id;
        } else {
            Log.w(TAG, "mComponentBaseid 已经有值，不可以再次设置组件id 已经设置的值是 " + mComponentBaseid);
        }
    }

    /**
     * 初始化组件
     */
    public abstract void onInit();

    /**
     * Empty hook that subclasses may override.
     */
    public void afterInit() {
    }

    /**
     * 销毁组件
     */
    public abstract void onDestroy();

    /**
     * 前往其他页面的专用函数，可以根据PageUri的地址打开其他页面
     */
    public abstract void goPage(Context currentContext, PageUri pageUri);

    /**
     * 前往其他页面，并通过listener接收结果
     */
    public abstract void goPageForResult(PageUri pageUri, ICallBackListener listener);

    /**
     * 获取要显示的数据页
     */
    public abstract PageWrapper getPage(Context context, PageUri pageUri);

    /**
     * 接收事件（只接收参数是MapScriptable，context的事件）
     *
     * @param context
     * @param methodName 处理函数名称
     * @param scriptable 输入参数
     * @return 接收参数
     */
    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable scriptable) {
        MapScriptable ret = null;
        ret = receiveEventEx(context, methodName, scriptable);

        return ret;
    }

    private MapScriptable receiveEventEx(Context context, String methodName, MapScriptable scriptable) {
        MapScriptable ret = null;
        try {
            if (!TextUtils.isEmpty(methodName)) {
                // Looks for a method taking (Context, MapScriptable) first and falls back to one
                // taking only MapScriptable. When both exist, only the two-argument form is
                // called.
                Method mothod = ReflectHelper.getMethod(getClass(), methodName, new Class[]{Context.class, MapScriptable.class});
                Object invoke = null;
                if (mothod != null) {
                    invoke = ReflectHelper.invoke(mothod, this, context, scriptable);
                } else {
                    mothod = ReflectHelper.getMethod(getClass(), methodName, new Class[]{MapScriptable.class});
                    if (mothod != null) {
                        invoke = ReflectHelper.invoke(mothod, this, scriptable);
                    }
                }

                // A void method, or one returning anything other than a MapScriptable, makes the
                // result null.
                if (invoke instanceof MapScriptable) {
                    ret = (MapScriptable) invoke;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "receiveEvent error methodName=" + methodName + " " + e.getMessage());
        }
        return ret;
    }

    /**
     * 异步发送一个事件调用。<br/>
     * 建议用于不需要同步返回的事件调用
     *
     * @param context   调用事件的上下文
     * @param methodName 定义在接收方的处理函数名称
     * @param scriptable     扩展参数，可以为null
     */
    public final void triggerEventAsync(Context context, String methodName, MapScriptable scriptable) {
        // Sending events is delegated to the AppFactory singleton, which decides the receivers.
        AppFactory.instance().triggerEventAsync(context, methodName, scriptable);
    }

    /**
     * 同步发送一个事件调用。<br/>
     * 一般用于需要同步返回的事件调用
     *
     * @param context   调用事件的上下文
     * @param methodName 定义在接收方的处理函数名称
     * @param scriptable     扩展参数，可以为null
     * @return 返回接收端的回执参数，可以为null。
     */
    public final MapScriptable[] triggerEventSync(Context context, String methodName, MapScriptable scriptable) {
        // Returns an array, one entry per reply as produced by AppFactory.
        return AppFactory.instance().triggerEventSync(context, methodName, scriptable);
    }

    /**
     * 用以接受网络状态改变方法
     *
     * @param scriptable 事件参数
     */
    public void onNetWorkChange(MapScriptable scriptable) {
    }

    /**
     * 用以接收来自AppFactory的登录
     *
     * @param scriptable 事件参数
     */
    public void loginInEvent(MapScriptable scriptable) {
    }

    /**
     * 用以接收来自AppFactory的注销
     *
     * @param scriptable 事件参数
     * @deprecated 已弃用，请使用{@link #logOutEvent(MapScriptable)}
     */
    @Deprecated
    public void loginOutEvent(MapScriptable scriptable) {
    }
    /**
     * 用以接收来自AppFactory的注销
     * @param scriptable 事件参数
     */
    public void logOutEvent(MapScriptable scriptable) {
        // Forwards to the deprecated method, so subclasses that override only loginOutEvent still
        // receive logouts.
        loginOutEvent(scriptable);
    }
    /**
     * 获取当前App处于的环境
     *
     * @return 当前环境
     */
    public ProtocolConstant.ENV_TYPE getEnvironment() {
        // Without a config the key is 0. optInt also gives 0 when "env" is absent or not a number,
        // and ProtocolUtils then maps that int to an environment.
        int env = mAppConfigJson != null ? mAppConfigJson.optInt("env") : 0;
        return ProtocolUtils.getEnvByKey(env);
    }
}
