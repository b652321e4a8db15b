/*
 * Adapts account features to the app-factory component framework. After init it points the account
 * and content-service clients at production or pre-production, depending on the configured
 * environment. getPage maps "cmp" URIs either to activities (login, avatar) or to actions (logout,
 * or skipping login when a user is already signed in); for actions it returns null. goPage then
 * starts whatever getPage returned. A "changeAvatar" event opens the avatar activity for a
 * resolved uid, and logout reports its outcome as a "uc_on_logout" event plus a system logout
 * event, each carrying "success" as "true" or "false".
 */
package com.nd.sdp.uc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.uc.ui.AvatarHandlerActivity;
import com.nd.sdp.uc.ui.UcLoginActivity;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCEnv;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

public class UcComponent extends ComponentBase {
    private static final String TAG = "UcComponent";

    @Override
    public void afterInit() {
        setEnv();
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable object) {
        boolean isContextActivity = context != null && (context instanceof Activity);
        boolean isParamNull = object == null;
        Log.i(TAG, "UC 组件 receiveEvent, methodName=" + methodName + " isContextActivity== " + isContextActivity + " isParamNull " + isParamNull);
        // Handled only when the method is "changeAvatar", the context is an Activity and
        // parameters exist; in every case the call still falls through to super.receiveEvent,
        // whose result is returned.
        if ("changeAvatar".equals(methodName) && isContextActivity && !isParamNull) {
            // Values become strings by concatenation, so a numeric uid 42 becomes "42", while a
            // missing key yields an empty string.
            String uid = object.get("uid") == null ? "" : "" + object.get("uid");
            String wantUid = object.get("id") == null ? "" : "" + object.get("id");
            // a non-empty uid takes precedence over the id
            if (TextUtils.isEmpty(uid)) {
                Log.i(TAG, "receiveEvent, the uid is =" + uid);
            } else {
                wantUid = uid;
            }
            Log.i(TAG, "receiveEvent, the wantUid is =" + wantUid);
            // If neither key gave a non-empty value, no activity is started and only the super
            // call runs.
            if (!TextUtils.isEmpty(wantUid)) {
                Intent it = new Intent();
                it.setClassName(context, AvatarHandlerActivity.class.getName());
                // Intent.FLAG_ACTIVITY_NEW_TASK lets the activity be started from whatever context
                // the event arrives with.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("uid", wantUid);
                context.startActivity(it);
            }
        }
        return super.receiveEvent(context, methodName, object);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (pageUri != null) {
            Log.d(TAG, "goPage, pageUri=" + pageUri.getPageUrl());
        }
        // Because goPage goes through getPage, the logout and skip-login side effects also happen
        // here; for those getPage returns null and nothing is started.
        PageWrapper page = getPage(context, pageUri);
        if (page != null) {
            Intent intent = new Intent();
            intent.setClassName(context, page.getClassName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (page.getClassName().equals(AvatarHandlerActivity.class.getName())) {
                // pageUri is non-null here, since getPage only builds a page inside its pageUri !=
                // null branch; the page sequence becomes the same "uid" extra that receiveEvent
                // sets.
                intent.putExtra("uid", pageUri.getPageSeq());
                Log.d(TAG, "uid = " + pageUri.getPageSeq());
            }
            Log.d(TAG, "startActivity " + intent.getClass().getName());
            context.startActivity(intent);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        PageWrapper page = null;
        Log.d(TAG, "getPage, pageUri=" + (pageUri != null ? pageUri.getPageUrl() : null));
        // Only the "cmp" protocol is considered; any other URI, or a null one, yields null.
        if (pageUri != null && pageUri.getProtocol().equals("cmp")) {
            // Login and logout must match the whole URL exactly, whereas avatar is matched with
            // contains, so a URL that carries more after ".../avatar" still opens the avatar page.
            if ("cmp://com.nd.sdp.uc_component/login".equals(pageUri.getPageUrl())) {
                Log.d(TAG, "getPage, login");
                // With a signed-in user, skipLoginPage is called instead and page stays null, so
                // callers such as goPage start no login activity.
                if (UCManager.getInstance().getCurrentUser() != null) {
                    Log.d(TAG, "already login, skip the login page");
                    UcComponentUtils.skipLoginPage(context);
                } else {
                    page = new PageWrapper(UcLoginActivity.class.getName());
                }
            } else if ("cmp://com.nd.sdp.uc_component/logout".equals(pageUri.getPageUrl())) {
                Log.d(TAG, "getPage, logout");
                // Logout is an action rather than a page, so null is returned while the request
                // proceeds asynchronously through its callbacks.
                logout(context);
            } else if (pageUri.getPageUrl().contains("cmp://com.nd.sdp.uc_component/avatar")) {
                Log.d(TAG, "getPage, avatar");
                page = new PageWrapper(AvatarHandlerActivity.class.getName());
            }
        }
        return page;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
    }

    public void logout(Context context) {
        // The dialog, shown only for an Activity context, is shown before the request and
        // dismissed in both callbacks, so it never outlives the call.
        final ProgressDialog pd = context instanceof Activity ? new ProgressDialog(context) : null;
        if (pd != null) {
            // The message text comes from the component's own context, not from the context passed
            // in.
            pd.setMessage(getContext().getString(R.string.uc_component_logging_out));
            pd.show();
        }
        // execute performs the account logout; post delivers the result to exactly one of
        // onSuccess or onFail.
        new RequestCommand<Void>() {
            @Override
            public Void execute() throws Exception {
                UCManager.getInstance().logout(UcComponent.this.getContext());
                return null;
            }
        }.post(new CommandCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                if (pd != null) {
                    pd.dismiss();
                }
                // Auto-login is switched off only after a successful logout; a failed one leaves
                // the preference untouched.
                PreferencesConfig.getInstance(UcComponent.this.getContext()).setAutoLogin(false);
                Log.d(UcComponent.TAG, "send logout event success");
                MapScriptable map = new MapScriptable<>();
                map.put("success", "true");
                AppFactory.instance().triggerEventSync(UcComponent.this.getContext(), "uc_on_logout", map);
                // The system event component is looked up by its id and cast, so the same map
                // reaches both the framework event and the system logout event.
                SystemEventCom sysEventCom = (SystemEventCom) AppFactory.instance().getComponent("KEY_APP_FACTORY_SystemEventCom_ID");
                sysEventCom.sentLogOutEvent(UcComponent.this.getContext(), map);
            }

            @Override
            public void onFail(Exception error) {
                if (pd != null) {
                    pd.dismiss();
                }
                Log.d(UcComponent.TAG, "send logout event fail : " + error.getMessage());
                MapScriptable map = new MapScriptable<>();
                map.put("success", "false");
                AppFactory.instance().triggerEventSync(UcComponent.this.getContext(), "uc_on_logout", map);
                SystemEventCom sysEventCom = (SystemEventCom) AppFactory.instance().getComponent("KEY_APP_FACTORY_SystemEventCom_ID");
                sysEventCom.sentLogOutEvent(UcComponent.this.getContext(), map);
            }
        });
    }

    /**
     * Only FORMAL selects Product for both the UC and CS environments; every other value,
     * including any added later, falls to PreProduct.
     */
    private void setEnv() {
        ProtocolConstant.ENV_TYPE env = getEnvironment();
        Log.d(TAG, "env = " + env);
        switch (env) {
            case FORMAL:
                UCManager.getInstance().setUcEnv(UCEnv.Product);
                UCManager.getInstance().setCsEnv(UCEnv.Product);
                return;
            default:
                UCManager.getInstance().setUcEnv(UCEnv.PreProduct);
                UCManager.getInstance().setCsEnv(UCEnv.PreProduct);
                return;
        }
    }
}
