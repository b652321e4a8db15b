/*
 * Keeps one shared account session for the app and turns user-center logins into a signed-request
 * setup. Logins can use a password, an already hashed password or a third-party platform token, or
 * they can be handed to an installed SSO app through intents and broadcast receivers. Each
 * successful login response becomes a CurrentUser holding a MAC token. That user is saved through
 * a CurrentUserDao, and this object is registered with SecurityDelegate, so later requests get an
 * Authorization header built by getMACContent. An ErrorHandler reacts to server error codes by
 * refreshing the token, resyncing server time, clearing the login or notifying listeners.
 * mCurrentUser is the state shared by all of these paths; null means nobody is logged in.
 */
package com.nd.smartcan.accountclient;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.GetServerTimeResult;
import com.nd.smartcan.accountclient.core.ILoginCallback;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.MAFUri;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.RegisterResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.CurrentUserDao;
import com.nd.smartcan.accountclient.dao.CurrentUserDaoContentProviderImpl;
import com.nd.smartcan.accountclient.dao.CurrentUserDaoLocalImpl;
import com.nd.smartcan.accountclient.dao.OrgNodeCacheDao;
import com.nd.smartcan.accountclient.dao.OrganizationCacheDao;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;
import com.nd.smartcan.accountclient.dao.UserCacheDao;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.accountclient.receiver.LoginCancelReceiver;
import com.nd.smartcan.accountclient.receiver.LoginFailReceiver;
import com.nd.smartcan.accountclient.receiver.LoginSuccessReceiver;
import com.nd.smartcan.accountclient.thirdLogin.IThirdPlatformAuthFactory;
import com.nd.smartcan.accountclient.thirdLogin.ThirdPlatformAuthFactoryManager;
import com.nd.smartcan.accountclient.thirdLogin.common.ErrorParamException;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformAuthBase;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginListener;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.ErrorHandler;
import com.nd.smartcan.core.security.ICalculateMACContent;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.datalayer.db.DbConfManager;
import com.nd.smartcan.datalayer.interfaces.IMember;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Implements ICalculateMACContent so that initSecurityDelegate can register this instance as the
 * MAC calculator, and SecurityDelegate can then call getMACContent(request, allHeader) on it.
 */
public final class UCManager implements ICalculateMACContent{

    private static final String TAG = "UCManager";
    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly constructed instance.
     */
    private static volatile UCManager sInstance = null;
    /**
     * This one action does two jobs: isSSOAppInstalled queries it to detect the SSO app, and
     * startSSOLogin uses it to launch that app's login activity.
     */
    private static final String ACTION_SSO_LOGIN = "com.nd.maf.login";
    /**
     * The three package-private actions are the broadcasts that the SSO login flow's receivers are
     * registered for in startSSOLogin: success, failure and cancel.
     */
    static final String ACTION_LOGIN_SUCCESS = "com.nd.smartcan.account.login.success";
    static final String ACTION_LOGIN_FAIL = "com.nd.smartcan.account.login.failed";
    static final String ACTION_LOGIN_CANCEL = "com.nd.smartcan.account.login.cancel";

    /**
     * 退出后广播
     */
    private static final String ACTION_LOGOUT_SUCCESS = "com.nd.smartcan.account.logout.success";

    /**
     * Both handlers are created lazily, once per instance, and then reused. clearLoginState can
     * therefore delete the same objects that initSecurityDelegate added to SecurityDelegate.
     */
    private BeforeSendHandler mBeforeHandler;
    private ErrorHandler mErrorHandler;
    //当前Sdk是否处于游客模式下
    boolean mIsGuestMode;
    //游客模式下，多租户识别
    String mOrgName;
    /**
     * Chosen once in the constructor: a content-provider DAO when the SSO app exists, otherwise a
     * local DAO. Every save, get and delete below goes through it.
     */
    private CurrentUserDao mCurrentUserDao;
    /**
     * Cached at construction. refreshCurrentUserFromDb only re-reads the DAO when this is true.
     */
    private boolean mIsSsoAppInstalled;
    /**
     * Read by the IMember implementation, both request handlers and most public methods. Login,
     * token refresh and DB reload assign it, and clearLoginState sets it to null.
     */
    CurrentUser mCurrentUser;
    /**
     * Optional replacement for the password login request, set through setLogin. When it is null,
     * postData falls back to a new LoginImpl; third-party logins never use it.
     */
    Login mLogin;

    /**
     * The handler from the most recent loginThirdPlatform call in this process. doActivityResult,
     * handleThirdPlatformIntent and logoutThirdPlatform use it only when it is non-null.
     */
    private IThirdPlatformAuthBase mAuthBase;

    //自定义域名
    private String csDownPreHostAgent = null;

    /**
     * Holds a single listener; registerGuestListener replaces any earlier one, and the
     * ErrorHandler calls it when guest access is denied.
     */
    OnGuestListener mOnGuestListener;
    //Token失效监听，注册单监听，后面的会顶掉前面的
    OnInvalidTokenListener mOnInvalidTokenListener = null;

    /**
     * Order matters here. Default base URLs are bound only when no value is already present, so
     * values bound earlier survive. The table schema is updated before any user is read. The DAO
     * is picked from SSO detection before initCurrentUserFromDBIfExisted uses it, and IMember is
     * installed last.
     */
    private UCManager() {
        if(GlobalHttpConfig.getArgument("UCBaseUrl") == null){
            GlobalHttpConfig.bindArgument("UCBaseUrl", MAFUri.getUcServerUrl()+"v0.93/");
        }
        if(GlobalHttpConfig.getArgument("CSSessionUrl") == null){
            GlobalHttpConfig.bindArgument("CSSessionUrl", MAFUri.getCsSessionUrl()+"v0.1/");
        }
        if(GlobalHttpConfig.getArgument("CSBaseUrl") == null){
            GlobalHttpConfig.bindArgument("CSBaseUrl", MAFUri.getCsBaseUrl()+"v0.1/");
        }
        // The stored schema is updated only when its version is lower than the one
        // UCManagerConstant reports, and this happens before the current user is read back from
        // the database.
        if(isDBNewVersion()){
            DbConfManager.shareInstance().updateTable(UCManagerConstant.UCMANAGER_JSON_DB);
        }
        // Requires AppContextUtils to already hold a context, because PackageManager is queried
        // through it during construction.
        mIsSsoAppInstalled = isSSOAppInstalled(AppContextUtils.getContext(), ACTION_SSO_LOGIN);
        Logger.i(TAG, "mIsSsoAppInstalled:" + mIsSsoAppInstalled);
        //SSO应用已安装，使用ContentProviderDao
        mCurrentUserDao = mIsSsoAppInstalled ? new CurrentUserDaoContentProviderImpl() : new CurrentUserDaoLocalImpl();
        //先从本地缓存中初始化登录用户
        initCurrentUserFromDBIfExisted();
        //给Member赋予能力
        MemberWrapper.instance().setImplement(new IMember() {
            // The IMember view exposes login state to the data layer and reads the live
            // mCurrentUser field on every call, so it follows later logins and logouts without
            // being re-registered.
            @Override
            public boolean isLogin() {
                return mCurrentUser != null;
            }

            @Override
            public String memberSeq() {
                // Returns the uid as a decimal string, for example uid 12345 becomes "12345". It
                // returns "" when nobody is logged in or the user has no User object.
                return isLogin() ? (mCurrentUser.getUser() != null ? String.valueOf(mCurrentUser.getUser().getUid()) : "") : "";
            }

            @Override
            public String getId() {
                return memberSeq();
            }
        });
    }


    /**
     * Only the first call runs the constructor, which touches the database, PackageManager and
     * GlobalHttpConfig. The lock is taken only while sInstance is still null.
     */
    public static UCManager getInstance() {
        if (sInstance == null) {
            synchronized (UCManager.class) {
                if (sInstance == null) {
                    sInstance = new UCManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 使用已获取的第三方平台票据登录
     *
     * @param orgName
     * @param userId
     * @param appKey
     * @param platformType
     * @param accessToken
     * @param callback
     */
    public void loginThirdPlatform(String orgName, String userId, String appKey, String platformType, String accessToken, LoginCallback callback){
        // The info and param objects are built here so that, after a successful login, they are
        // stored on CurrentUser. There isloginThirdPlatform and logoutThirdPlatform can find them.
        final IThirdPlatformLoginInfo loginInfo = new ThirdPlatformLoginInfo.LoginInfoBuilder()
                .setUserID(userId).setAccessToken(accessToken).build();
        final IThirdLoginParam thirdLoginParam = new ThirdLoginParam.LoginParamBuilder()
                .setAppKey(appKey).setPlatFormType(platformType).build();
        String strBody;
        // org_name is added to the request body only when orgName is non-empty; otherwise the
        // four-field form is sent.
        if(TextUtils.isEmpty(orgName)){
            strBody = String.format("{\"open_id\":\"%s\",\"app_id\":\"%s\",\"source_plat\":\"%s\",\"third_access_token\":\"%s\"}",
                    userId, appKey, platformType, accessToken);
        }else{
            strBody = String.format("{\"open_id\":\"%s\",\"app_id\":\"%s\",\"source_plat\":\"%s\",\"third_access_token\":\"%s\",\"org_name\":\"%s\"}",
                    userId, appKey, platformType, accessToken, orgName);
        }
        // isThird is true, so postData sends the request with ThirdLoginImpl whatever mLogin
        // holds, and passes no LoginOptions.
        postData(true, null, strBody, callback
                , loginInfo, thirdLoginParam);
    }

    /**
     * The overloads chain down: this one passes a null orgName, the next passes null options, and
     * the five-argument version does the work.
     */
    public void login(final String uid, final String password, LoginCallback callback) {
        login(uid, password, null, callback);
    }

    @TargetApi(3)
    public void login(final String uid, final String password, final String orgName, LoginCallback callback)
            throws IllegalArgumentException {
        login(uid, password, null, orgName, callback);
    }

    public void login(final String uid, final String password, final LoginOptions options, final String orgName, final LoginCallback callback)
            throws IllegalArgumentException {
        // Only null is rejected; empty strings pass the check and are hashed and sent.
        if (uid == null || password == null) {
            throw new IllegalArgumentException("input argument is wrong");
        }
        // The plain password is salted and MD5-hashed by UCUtil before it leaves the device; after
        // that the flow is the same as a caller who hashed it already.
        String encryptedPwd = UCUtil.encryptMD5WithSalt(password);
        loginWithEncrypt(uid, encryptedPwd, options, orgName, callback);
    }

    /**
     * Sends the password hash as given and runs asynchronously. The JSON is built as an open
     * object, optional fields are appended, and the closing brace is added last. A uid such as a"b
     * is sent as a\"b through escapeJson.
     */
    public void loginWithEncrypt(final String uid, final String encryptedPassword, final LoginOptions options, final String orgName, final LoginCallback callback)
            throws IllegalArgumentException {
        if (uid == null || encryptedPassword == null) {
            throw new IllegalArgumentException("input argument is wrong");
        }
        final String strBody;
        String temStrBody = String.format("{\"login_name\":\"%s\",\"password\":\"%s\""
                , escapeJson(uid), encryptedPassword);
        //增加IMEI
        temStrBody += String.format(",\"imei\":\"%s\"", Tools.getUniqueIdentification(AppContextUtils.getContext()));
        // The device fields are always sent: a fixed "android" type and Build.MODEL as the
        // description. The synchronous login method below sends neither.
        temStrBody += ",\"device_type\":\"android\"";
        temStrBody += String.format(",\"device_desc\":\"%s\"", Build.MODEL);
        //加载orgName
        if (!TextUtils.isEmpty(orgName)) {
            // orgName goes through escapeJson here, like the uid; the password hash does not.
            temStrBody += String.format(",\"org_name\":\"%s\"", escapeJson(orgName));
        }
        // The brace is added only after every optional field, so each appended field stays inside
        // the object.
        strBody = temStrBody + "}";
        // isThird is false and no third-party objects are passed, so convertLoginResultToCurUser
        // will not attach platform info to the user.
        postData(false, options, strBody, callback, null, null);
    }

    /**
     * Backslashes must be doubled before quotes are escaped. Otherwise the backslash added for a
     * quote would be doubled too. Example: a\" becomes a\\\" in this order, but a\\\\" the other
     * way round. Only these two characters are changed.
     */
    private static String escapeJson(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Runs the login request on an AsyncTask background thread and delivers the outcome in
     * onPostExecute on the main thread. As with any AsyncTask, it should be started from the main
     * thread. Both callback methods therefore run on the main thread.
     */
    @TargetApi(3)
    final void postData(final boolean isThird, final LoginOptions options , final String strBody, final LoginCallback callback, final IThirdPlatformLoginInfo loginInfo, final IThirdLoginParam thirdLoginParam) {
        new AsyncTask<Void, Integer, LoginResult>(){
            @Override
            protected LoginResult doInBackground(Void... params) {
                LoginResult loginResult;
                try {
                    //使用Login辅助对象发送请求
                    Login login = isThird ? new ThirdLoginImpl() : (mLogin != null ? mLogin : new LoginImpl());
                    loginResult = login.login(strBody, options);
                } catch (ResourceException e) {
                    Logger.w(TAG, e.getMessage());
                    loginResult = new LoginResult();
                    AccountException ae = toAccountException(e);
                    loginResult.setException(ae);
                }
                return loginResult;
            }
            @Override
            protected void onPostExecute(LoginResult loginResult) {
                // mCurrentUser is rebuilt, saved and registered before onSuccess runs, so the
                // callback receives the new user.
                if(loginResult != null && loginResult.getException() == null){
                    convertLoginResultToCurUser(loginResult, loginInfo, thirdLoginParam);
                    if (callback != null) {
                        callback.onSuccess(mCurrentUser);
                    }
                }else{
                    if(callback != null){
                        // A null result is replaced with an AccountException of status -1, so
                        // onFailed is never handed a null exception.
                        if(loginResult == null){
                            loginResult = new LoginResult();
                            loginResult.setException(new AccountException(new com.nd.smartcan.core.restful.Status(-1), null));
                        }
                        callback.onFailed(loginResult.getException());
                    }
                }
            }
        }.execute();

    }

    /**
     * 把登录返回的对象，封装内部的CurrentUser对象，保存数据库，初始化，{@linkplain CurrentUser}{@linkplain #saveUserToDB(CurrentUser, boolean)}{@linkplain #initSecurityDelegate()}
     * @param loginResult 登录返回的对象
     * @param loginInfo 第三方登录对象，{@linkplain IThirdPlatformLoginInfo}
     * @param thirdLoginParam 第三方登录参数，{@linkplain IThirdLoginParam}
     */
    final void convertLoginResultToCurUser(LoginResult loginResult, IThirdPlatformLoginInfo loginInfo, IThirdLoginParam thirdLoginParam){
        if(loginResult.getException() == null){
            mCurrentUser = new CurrentUser();
            User user = new User(loginResult.getUid());
            mCurrentUser.setUserInfo(user);

            MacToken tk = new MacToken();
            tk.setAccessToken(loginResult.getAccessToken());
            tk.setRefreshToken(loginResult.getRefreshToken());
            tk.setExpireAt(loginResult.getExpireAt());
            tk.setMacKey(loginResult.getMacKey());
            tk.setMacAlgorithm(loginResult.getMacAlgorithm());
            // The server time from the login response becomes the token's time anchor. Later
            // nonces are computed as this time plus the elapsed time since the login time set
            // below.
            tk.setCurrentTime(loginResult.getServerTime());

            mCurrentUser.setMacToken(tk);
            // elapsedRealtime counts from boot and is not changed by wall-clock adjustments, so
            // the gap added to the server time stays correct. It is only meaningful within the
            // same boot.
            mCurrentUser.setLoginTime(SystemClock.elapsedRealtime());
            // Platform info is attached only when both objects are present, so a half-filled
            // third-party state is never stored.
            if (loginInfo != null && thirdLoginParam != null) {
                mCurrentUser.setTPLoginInfo(loginInfo);
                mCurrentUser.setTPLoginParam(thirdLoginParam);
            }
            saveUserToDB(mCurrentUser, true);

            initSecurityDelegate();
        }
    }

    /**
     * 三方平台SSO登录接口
     *
     * @param activity           三方平台登录，需要传入Activity，因为需要回调的问题，建议使用应用代码里的Activity
     * @param thirdLoginParam    三方平台登录方式参数，封装成固定结构传入，提供了封装的Builder
     * @param callback           登录回调，外层回调
     * @return                   三方平台登录Auth对象，提供了onActivityResult方法的触发，及调用处需要继承自Activity
     * @throws ErrorParamException 参数异常
     */
    public IThirdPlatformAuthBase loginThirdPlatform(final Activity activity ,final IThirdLoginParam thirdLoginParam, final LoginCallback callback)
            throws ErrorParamException{
        // Same as the four-argument version with no orgName.
        return loginThirdPlatform(activity, thirdLoginParam, null, callback);
    }

    /**
     * 第三方平台登录
     * @param activity 用户点击登录按钮的activity，如果用sso之间的登录必须得传，因为需要用到onActivityResult接口
     * @param thirdLoginParam 第三方平台授权需要参数
     * @param orgName OrgName，如果内部多租户，需传递
     * @param callback 登录回调，用来判断登录是成功与否，{@linkplain LoginCallback}
     * @return 返回第三方平台授权对象，用于注销清缓存用，{@linkplain IThirdPlatformAuthBase}；无法获取工厂类时返回null
     * @throws ErrorParamException 参数异常
     */
    public IThirdPlatformAuthBase loginThirdPlatform(final Activity activity, final IThirdLoginParam thirdLoginParam, final String orgName, final LoginCallback callback) throws ErrorParamException {
        // Returns null with no callback call when no factory is available, for example when the
        // third-party component is not loaded. The caller must check the return value.
        IThirdPlatformAuthFactory authFactory = ThirdPlatformAuthFactoryManager.getInstance().getFactory();
        if (authFactory == null){
            LogHandler.e(TAG, "无法获取第三方登录工厂类，请检查是否加载第三方登录组件！");
            return null;
        }
        // Overwrites mAuthBase before the login starts, so doActivityResult and later logout work
        // with this handler.
        mAuthBase = authFactory.getThirdLoginHandler(thirdLoginParam);
        return loginThirdPlatform(activity, orgName, callback, mAuthBase);
    }
    /**
     * 处理Activity的onActivityResult方法
     * @param requestCode 回到此页面结束后标示
     * @param resultCode 返回码，介绍处理方式
     * @param data 返回的数据
     */
    public void doActivityResult(int requestCode, int resultCode, Intent data){
        // Meant to be forwarded from the host Activity's onActivityResult. It is ignored when no
        // third-party login has created a handler in this process.
        if(mAuthBase != null){
            mAuthBase.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 登录
     *
     * @param uid
     *            账号:登录名（登录名与手机二选一）
     * @param password
     *            密码
     * @param orgName
     *            组织名
     * @return
     * @throws IllegalArgumentException
     */
    public LoginResult login(String uid, String password, String orgName)
            throws IllegalArgumentException {
        // Synchronous counterpart of login: the request runs on the calling thread and the result
        // is returned instead of being sent to a callback.
        return login(uid, password, null, orgName);
    }

    /**
     * 登录接口
     * @param uid 账号:登录名（登录名与手机二选一）
     * @param password 密码
     * @param options 接口的设置选项{@linkplain LoginOptions}，可以设置连接，重试等延时
     * @param orgName 组织机构
     * @return 登录返回的处理对象
     * @throws IllegalArgumentException
     */
    public LoginResult login(String uid, String password, LoginOptions options, String orgName)
            throws IllegalArgumentException {
        // Only null is rejected, as in the asynchronous login.
        if (uid == null || password == null) {
            throw new IllegalArgumentException("input argument is wrong");
        }
        // The ${UCBaseUrl} prefix names the GlobalHttpConfig argument bound in the constructor or
        // by setBaseUrl.
        ClientResource clientResource = new ClientResource("${UCBaseUrl}tokens");
        // 密码采用sign+md5加密
        String encryptedPwd = UCUtil.encryptMD5WithSalt(password);
        String json;
        // orgName decides between a two-field and a three-field body; unlike loginWithEncrypt, no
        // IMEI or device fields are sent.
        if(TextUtils.isEmpty(orgName)){
            json = String.format(
                    "{\"login_name\":\"%s\",\"password\":\"%s\"}",escapeJson(uid), encryptedPwd);
        }else{
            json = String.format(
                    "{\"login_name\":\"%s\",\"password\":\"%s\",\"org_name\":\"%s\"}", escapeJson(uid), encryptedPwd, escapeJson(orgName));
        }
        clientResource.addField(json);

        // A zero option means the ClientResource default is kept for that setting. Example:
        // connection timeout 5000 with read timeout 0 overrides only the connection timeout.
        if(options != null){
            int timeout = options.getConnectionTimeout();
            int readTimeout = options.getReadTimeout();
            int retryAttempts = options.getRetryAttempts();
            int retryDelays = options.getRetryDelays();

            if(0 != timeout)
                clientResource.setConnectionTimeout(timeout);

            if(0 != readTimeout)
                clientResource.setReadTimeout(readTimeout);

            if(0 != retryAttempts)
                clientResource.setRetryAttempts(retryAttempts);

            if(0 != retryDelays)
                clientResource.setRetryDelay(retryDelays);
        }

        LoginResult loginResult;
        try {
            // The response body is parsed into a LoginResult by LoginResultConverter.
            loginResult = clientResource.post(new LoginResult.LoginResultConverter());
        }
        catch (ResourceException e) {
            Logger.w(TAG, "login:" + e.getMessage());
            loginResult = new LoginResult();
            AccountException ae = toAccountException(e);
            loginResult.setException(ae);
        }
        //把登录结果，转化成CurrentUser对象，并存入内存，更新到数据库
        convertLoginResultToCurUser(loginResult, null, null);

        return loginResult;
    }

    /**
     * Reset without an organisation name.
     */
    public boolean resetPassword(String mobile, String password, String mobileVerifyCode)
            throws IllegalArgumentException, AccountException {
        return resetPassword(mobile, password, mobileVerifyCode, null);
    }

    /**
     * 重置密码
     *
     * @param mobile
     *            mobile
     * @param password
     *            password
     * @param mobileVerifyCode
     *            mobileVerifyCode
     * @param orgName
     *            orgName
     * @return boolean
     * @throws IllegalArgumentException , AccountException
     */
    public boolean resetPassword(String mobile, String password, String mobileVerifyCode, String orgName)
            throws IllegalArgumentException, AccountException {
        // Null checks only; the phone number and code are sent as given, and the new password is
        // salted-MD5 hashed first.
        if (mobile == null || password == null || mobileVerifyCode == null) {
            throw new IllegalArgumentException();
        }
        ClientResource clientResource = new ClientResource("${UCBaseUrl}users/password/actions/reset");
        // 密码采用sign+md5加密
        String passwordMD5= UCUtil.encryptMD5WithSalt(password);
        String json;
        // org_name is included only when non-empty.
        if(TextUtils.isEmpty(orgName)){
            json = String.format("{\"mobile\":\"%s\",\"mobile_code\":\"%s\",\"new_password\":\"%s\"}",
                    mobile, mobileVerifyCode, passwordMD5);
        }else{
            json = String.format("{\"mobile\":\"%s\",\"mobile_code\":\"%s\",\"new_password\":\"%s\", \"org_name\":\"%s\"}",
                    mobile, mobileVerifyCode, passwordMD5, orgName);
        }
        try {
            // Sent as a PUT. The method returns true only when the request succeeds; any
            // ResourceException becomes an AccountException, so false is never returned.
            clientResource.put(json);
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw toAccountException(e);
        }

        return true;
    }

    /**
     * Called after every login, refresh-from-DB, stored-user load and switch into guest mode. It
     * lazily creates the two handlers, registers this instance as the MAC calculator, then adds
     * both handlers to SecurityDelegate.
     */
    public void initSecurityDelegate(){
        initBeforeSendHandler();
        initErrorHandler();
        SecurityDelegate.getInstance().setCalculateMACContent(UCManager.this);
        SecurityDelegate.getInstance().addBeforeSendHandler(mBeforeHandler);
        SecurityDelegate.getInstance().addErrorHandler(mErrorHandler);
        LogHandler.i(TAG, "initSecurityDelegate success === ");
    }

    /**
     * Keeps both the HTTP status and the server's extra error info, so callers can read the server
     * error code from the AccountException.
     */
    static AccountException toAccountException(ResourceException e) {
        return new AccountException(e.getStatus(), e.getExtraErrorInfo());
    }

    /**
     * sso登录
     *
     * @param context
     * @param callback
     * @return 是否启动登录
     */
    public boolean startSSOLogin(Context context, ILoginCallback callback) {
        // Starts SSO login without an organisation name.
        return startSSOLogin(context, null, callback);
    }

    /**
     * sso登录
     * @param context
     * @param orgName 组织机构
     * @param callback
     * @return 是否启动登录
     */
    public boolean startSSOLogin(Context context, String orgName, ILoginCallback callback) {
        // Returns false and does nothing when no activity answers ACTION_SSO_LOGIN. With a null
        // callback, any existing receivers are unregistered instead of registered.
        boolean isAppInstall = isSSOAppInstalled(context, ACTION_SSO_LOGIN);
        if (isAppInstall) {
            if (callback == null) {
                if (mLoginSuccessReceiver != null) {
                    context.unregisterReceiver(mLoginSuccessReceiver);
                    mLoginSuccessReceiver = null;
                }
                if (mLoginFailReceiver != null) {
                    context.unregisterReceiver(mLoginFailReceiver);
                    mLoginFailReceiver = null;
                }
                if (mLoginCancelReceiver != null) {
                    context.unregisterReceiver(mLoginCancelReceiver);
                    mLoginCancelReceiver = null;
                }
            } else {
                // Receivers are created once and reused; each call only swaps in the new callback
                // and registers the receiver on the given context.
                if (mLoginSuccessReceiver == null) {
                    mLoginSuccessReceiver =  new LoginSuccessReceiver();
                }
                mLoginSuccessReceiver.setCallback(callback);
                IntentFilter iFilter = new IntentFilter(ACTION_LOGIN_SUCCESS);
                // The receivers are registered on the context passed in, so onDestory should later
                // be given that same context to unregister them.
                context.registerReceiver(mLoginSuccessReceiver, iFilter);
                if (mLoginFailReceiver == null) {
                    mLoginFailReceiver = new LoginFailReceiver();
                }
                mLoginFailReceiver.setCallback(callback);
                iFilter = new IntentFilter(ACTION_LOGIN_FAIL);
                context.registerReceiver(mLoginFailReceiver, iFilter);

                if (mLoginCancelReceiver == null) {
                    mLoginCancelReceiver = new LoginCancelReceiver();
                }
                mLoginCancelReceiver.setCallback(callback);
                iFilter = new IntentFilter(ACTION_LOGIN_CANCEL);
                context.registerReceiver(mLoginCancelReceiver, iFilter);
            }
            // The stored user is reloaded first, and the SSO provider may hold a session. When a
            // user exists, success is reported at once and no login screen is opened.
            initCurrentUserFromDBIfExisted();
            CurrentUser user = getCurrentUser();
            if (user != null) {
                // 本地已有登录用户，直接回调成功
                if (callback != null) {
                    callback.onLoginSuccess(user);
                }
            } else {
                // Opens the SSO app's login activity; org_name is passed as an extra only when
                // non-empty.
                Intent intent = new Intent(ACTION_SSO_LOGIN);
                if (!TextUtils.isEmpty(orgName)) {
                    intent.putExtra("org_name", orgName);
                }
                context.startActivity(intent);
            }
            // true only means the SSO app exists and the flow was started or answered at once; the
            // login outcome arrives through the callback.
            return true;
        }
        return false;
    }

    /**
     * Unregisters whichever receivers are still held and nulls them, so a later startSSOLogin
     * creates and registers fresh ones.
     */
    public void onDestory(Context mContext) {
        Context context = mContext;

        if (mLoginSuccessReceiver != null) {
            context.unregisterReceiver(mLoginSuccessReceiver);
            mLoginSuccessReceiver = null;
        }
        if (mLoginFailReceiver != null) {
            context.unregisterReceiver(mLoginFailReceiver);
            mLoginFailReceiver = null;
        }
        if (mLoginCancelReceiver != null) {
            context.unregisterReceiver(mLoginCancelReceiver);
            mLoginCancelReceiver = null;
        }
    }

    /**
     * These three receivers are created by startSSOLogin, and released by onDestory or by
     * startSSOLogin with a null callback.
     */
    private LoginSuccessReceiver mLoginSuccessReceiver;
    private LoginFailReceiver mLoginFailReceiver;
    private LoginCancelReceiver mLoginCancelReceiver;

    /**
     * 注销用户
     *
     * @throws AccountException
     */
    public void logout(Context context) throws AccountException {
        // Logs out and sends the logout broadcast.
        logout(context, true);
    }

    /**
     * Does nothing when nobody is logged in. The server token is deleted first. Third-party logout
     * and the local clearing happen only after the DELETE succeeds. On failure the local session
     * stays and an AccountException is thrown.
     */
    public void logout(Context context, boolean isFromAccount) throws AccountException {
        if (mCurrentUser != null) {
            // The access token itself forms the path of the token resource being deleted.
            String url = "${UCBaseUrl}tokens/" + mCurrentUser.getMacToken().getAccessToken();
            ClientResource clientResource = new ClientResource(url);
            try {
                clientResource.delete();
                logoutThirdPlatform(context);
                clearLogin(isFromAccount);
            } catch (ResourceException e) {
                Logger.w(TAG, e.getMessage());
                throw toAccountException(e);
            }
        }
    }
    /**
     * Defaults to isFromAccount true, so the logout broadcast is sent.
     */
    public void clearLogin(){
        clearLogin(true);
    }
    /**
     * clearLoginState runs even when no user is held, so guest-mode checks and handler removal
     * happen every time.
     */
    public void clearLogin(boolean isFromAccount){
        if (mCurrentUser != null) {
            //如果我们先清空了内存的user，就无法提供id来删除数据库里的user
            deleteUserFromDB(mCurrentUser.getUser().getUid());
            // The broadcast is sent before clearLoginState, so its current_user extra still
            // carries the departing user.
            if (isFromAccount) {
                sendLogoutSuccessBroadcast(AppContextUtils.getContext());
            }
        }
        clearLoginState();
    }
    /**
     * 退出第三方平台登录
     *
     * @param context
     */
    private void logoutThirdPlatform(Context context) {
        // The platform logout runs only when the stored user has both third-party param and info
        // and a handler exists in this process. A user restored from the database after a restart
        // has no mAuthBase until loginThirdPlatform runs again.
        if(mCurrentUser != null) {
            IThirdLoginParam param = mCurrentUser.getThirdLoginParam();
            IThirdPlatformLoginInfo info = mCurrentUser.getTPLoginInfo();
            if ((param != null) && (info != null) && (null != mAuthBase)) {
                mAuthBase.doLogoutSync(context, info);
            }
        }
    }

    /**
     * In guest mode the handlers stay registered with SecurityDelegate, so guest requests keep
     * getting the Orgname header once the user is gone. Outside guest mode both are removed.
     */
    public void clearLoginState() {
        if(!mIsGuestMode) {
            // 如果是UC登录，则从SecurityDelegate统一安全模式请求控制移除本模块注册的相关Handler
            SecurityDelegate.getInstance().deleteBeforeSendHandler(mBeforeHandler);
            SecurityDelegate.getInstance().deleteErrorHandler(mErrorHandler);
        }
        mCurrentUser = null;
    }

    /**
     * 退出成功广播
     *
     * @param context
     */
    private void sendLogoutSuccessBroadcast(Context context) {
        // 广播给应用，广播的action
        Intent broadcast = new Intent();
        // setPackage limits delivery to receivers in this app's own package.
        broadcast.setAction(ACTION_LOGOUT_SUCCESS);
        broadcast.setPackage(context.getPackageName());
        // The extra is read from the singleton's live user, which clearLogin has not cleared yet.
        broadcast.putExtra("current_user", UCManager.getInstance().getCurrentUser());
        Logger.d(TAG, " send broadcast login success ");
        context.sendBroadcast(broadcast);
    }

    /**
     * 校验token是否有效
     */
    public boolean validateToken(String accessToken) throws AccountException {
        // Returns false without a request when there is no token or no logged-in user. Otherwise
        // it returns true on success or throws AccountException.
        if(accessToken == null || mCurrentUser == null || mCurrentUser.getMacToken() == null)
            return false;

        String url = "${UCBaseUrl}tokens/" + accessToken + "/actions/valid";
        ClientResource clientResource = new ClientResource(url);
        String uri = (String) GlobalHttpConfig
                .getArgument("UCBaseUrl");
        // Estimated server time plus a random suffix. Example: server time 1,000,000 ms at login
        // and 5,000 ms elapsed give "1005000:" followed by 8 random letters or digits.
        String nonce = (mCurrentUser.getMacToken().getCurrentTime().getTime()
                + (SystemClock.elapsedRealtime() - mCurrentUser.getLoginTime())) +":"+ generateMixRandomCode(8);
        String host = Uri.parse(uri).getAuthority();
        // The signed text is nonce, method, URI and host, each followed by a newline. Here the URI
        // and host come from the UCBaseUrl value, and the same values are sent in the body so the
        // server can rebuild the text.
        String str = nonce + "\n" + "POST" + "\n" + uri + "\n" + host +"\n";
        // Signed with the current user's MAC key.
        String mac = encryptHMac256(str, getCurrentUser().getMacToken().getMacKey());
        String json = String.format("{\"mac\":\"%s\",\"nonce\":\"%s\",\"http_method\":\"%s\",\"request_uri\":\"%s\",\"host\":\"%s\"}",
                mac,nonce,"POST",uri,host);
        try {
            clientResource.post(json);
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw toAccountException(e);
        }
        return true;
    }
    /**
     * 刷新token
     *
     * @param refreshToken
     * @return
     * @throws AccountException
     */
    public boolean refreshToken(String refreshToken) throws AccountException {
        // Returns false for a null refresh token. Otherwise it posts with no body, replaces the
        // whole MacToken and login-time anchor, and saves. mCurrentUser must be non-null, because
        // it is written after the request.
        if (refreshToken == null)
            return false;

        String url = "${UCBaseUrl}tokens/" + refreshToken + "/actions/refresh";
        ClientResource clientResource = new ClientResource(url);
        try {
            LoginResult loginResult = clientResource.post(null, new LoginResult.LoginResultConverter());
            MacToken tk = new MacToken();
            tk.setAccessToken(loginResult.getAccessToken());
            tk.setRefreshToken(loginResult.getRefreshToken());
            tk.setExpireAt(loginResult.getExpireAt());
            tk.setMacKey(loginResult.getMacKey());
            tk.setMacAlgorithm(loginResult.getMacAlgorithm());
            tk.setCurrentTime(loginResult.getServerTime());
            // The new token's server time and a fresh login time reset the nonce anchor together,
            // so the elapsed gap starts again from zero.
            mCurrentUser.setMacToken(tk);
            mCurrentUser.setLoginTime(SystemClock.elapsedRealtime());

            saveUserToDB(mCurrentUser, true);
            return true;
        }
        catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw toAccountException(e);
        }
    }

    /**
     * 用户认证码图片地址
     */
    public String getCheckCodeImageUrl() {
        return null;
    }

    /**
     * 发送手机认证码给用户
     *
     * @param mobile 手机号码
     * @param opType 操作类型，见枚举类型{@link SMSOpType}
     * @throws AccountException
     */
    public boolean sendSMSCodeToUser(String mobile, SMSOpType opType) throws IllegalArgumentException, AccountException {
        // op_type is taken from the enum's id field. The method returns true or throws
        // AccountException.
        if (mobile == null || opType == null) {
            throw new IllegalArgumentException();
        }
        ClientResource clientResource = new ClientResource("${UCBaseUrl}smses");

        String json = String.format("{\"mobile\":\"%s\",\"op_type\":\"%s\"}", mobile, opType.id);
        try {
            clientResource.post(json);
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw toAccountException(e);
        }

        return true;
    }

    /**
     *
     * @param mobile
     * @param orgName
     * @param opType
     * @return
     * @throws IllegalArgumentException
     * @throws AccountException
     */
    public boolean sendSMSCodeToUser(String mobile, String orgName, SMSOpType opType) throws IllegalArgumentException, AccountException {
        // Unlike the two-argument variant, orgName is required here and a null value is rejected.
        if (mobile == null || orgName == null || opType == null) {
            throw new IllegalArgumentException();
        }
        ClientResource clientResource = new ClientResource("${UCBaseUrl}smses");

        String json = String.format("{\"mobile\":\"%s\",\"org_name\":\"%s\",\"op_type\":\"%s\"}", mobile, orgName, opType.id);
        try {
            clientResource.post(json);
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw toAccountException(e);
        }

        return true;
    }

    /**
     * Registration without an organisation or realm.
     */
    public User registeUser(String mobile, String password, String mobileVerifyCode)
            throws IllegalArgumentException, AccountException {
        return registeUser(mobile, password, mobileVerifyCode, null, null);
    }

    /**
     * 注册新用户
     *
     * @param mobile           mobile
     * @param password         password
     * @param mobileVerifyCode mobileVerifyCode
     * @param orgName          orgName
     * @param realm            realm
     * @return User
     * @throws IllegalArgumentException , AccountException
     */
    public User registeUser(String mobile, String password, String mobileVerifyCode, String orgName, String realm)
            throws IllegalArgumentException, AccountException {
        // The body is built like loginWithEncrypt: an open object, optional org_name and realm
        // only when non-empty, then the closing brace.
        if (mobile == null || password == null || mobileVerifyCode == null) {
            throw new IllegalArgumentException();
        }
        ClientResource clientResource = new ClientResource("${UCBaseUrl}users");

        String json;
        json = String.format("{\"mobile\":\"%s\",\"password\":\"%s\",\"mobile_code\":\"%s\"",
                mobile, UCUtil.encryptMD5WithSalt(password), mobileVerifyCode);
        if (!TextUtils.isEmpty(orgName)) {
            json += String.format(",\"org_name\":\"%s\"", orgName);
        }
        if (!TextUtils.isEmpty(realm)) {
            json += String.format(",\"realm\":\"%s\"", realm);
        }
        json += "}";
        try {
            // The response is parsed by RegisterResult's converter, and the returned User is
            // filled with only the id, nick name and user name.
            RegisterResult registResult = clientResource.post(json, new RegisterResult.LoginResultConverter());
            User user = new User(registResult.getUserId());
            user.setNickName(registResult.getNickName());
            user.setUserName(registResult.getUserName());
            return user;
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw toAccountException(e);
        }
    }

    /**
     * 注册新用户
     *
     * @param mobile
     * 		手机号
     * @param password
     *      密码
     * @param mobileVerifyCode
     *      手机验证码
     * @param orgName
     *      组织名
     * @param realm
     *
     * @param userName
     *      用户名（登录名）
     * @param nickName
     *      昵称
     * @param nodeId
     *      节点Id，大于0时才提交
     * @return User
     * @throws IllegalArgumentException , AccountException
     */
    public User registerUser(String mobile, String password, String mobileVerifyCode,
                             String orgName, String realm, String userName, String nickName, long nodeId)
            throws IllegalArgumentException, AccountException {
        // The body is built from a map by JsonUtils, not by string formatting. Each optional text
        // field goes in only when non-empty, and node_id only when it is above zero, so 0 and
        // negative ids are left out.
        if (mobile == null || password == null || mobileVerifyCode == null) {
            throw new IllegalArgumentException();
        }
        ClientResource clientResource = new ClientResource("${UCBaseUrl}users");
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("mobile", mobile);
        paramsMap.put("password", UCUtil.encryptMD5WithSalt(password));
        paramsMap.put("mobile_code", mobileVerifyCode);
        if (!TextUtils.isEmpty(orgName)) {
            paramsMap.put("org_name", orgName);
        }
        if (!TextUtils.isEmpty(realm)) {
            paramsMap.put("realm", realm);
        }
        if (!TextUtils.isEmpty(userName)) {
            paramsMap.put("user_name", userName);
        }
        if (!TextUtils.isEmpty(nickName)) {
            paramsMap.put("nick_name", nickName);
        }
        if (nodeId > 0) {
            paramsMap.put("node_id", nodeId);
        }
        String json = "";
        try {
            json = JsonUtils.map2jsonStr(paramsMap);
        } catch (IOException e1) {
            Logger.w(TAG, "registeUser:" + e1.getMessage());
            // A serialisation failure is reported as IllegalArgumentException wrapping the
            // IOException, not as AccountException.
            throw new IllegalArgumentException(e1);
        }
        try {
            clientResource.addField(json);
            // The response body is mapped straight onto User.
            return clientResource.post(User.class);
        } catch (ResourceException e) {
            Logger.w(TAG, "" + e.getMessage());
            throw toAccountException(e);
        }
    }

    /**
     * 搜索用户
     *
     * @param field field
     * @param start start
     * @param count count
     * @return
     * @throws com.nd.smartcan.frame.exception.DaoException
     */
    public List<User> searchUser(String field, int start, int count) throws DaoException {
        // Delegates to the user DAO; DaoException propagates unchanged.
        return UCDaoFactory.getInstance().newUserDao().search(field, start, count);
    }

    public CurrentUser getCurrentUser() {
        return mCurrentUser;
    }

    /**
     * Only replaces the in-memory user; nothing is saved and the security handlers are not
     * registered.
     */
    public void setCurrentUser(CurrentUser mCurrentUser) {
        this.mCurrentUser = mCurrentUser;
    }

    /**
     * JSON form of the authorization, with access_token, mac and nonce. The user is refreshed from
     * the SSO store first, and null is returned when there is no user or token.
     */
    @Override
    public String getMACContent(IRequestDelegate request, boolean allHeader) {
        refreshCurrentUserFromDb();
        String authorization = null;
        if (getCurrentUser() != null && getCurrentUser().getMacToken() != null) {
            String accessToken = getCurrentUser().getMacToken().getAccessToken();
            long currentTime = SystemClock.elapsedRealtime();
            long gap = currentTime - getCurrentUser().getLoginTime();
            // Example: a token time of 1,700,000 ms and a gap of 2,500 ms give nt = 1,702,500.
            long nt = getCurrentUser().getMacToken().getCurrentTime().getTime() + gap;
            String nonce = "" + nt + ":" + generateMixRandomCode(8);

            String path = request.getHost();
            String uri = request.getURI();
            // The text signed for each request is nonce, method name from UCUtil, request URI and
            // host, each newline-terminated.
            String str = nonce + "\n" + UCUtil.methodToString(request.getMethod()) + "\n" + uri + "\n" + path + "\n";
            String mac = encryptHMac256(str, getCurrentUser().getMacToken()
                    .getMacKey());
            authorization = String.format("{\"access_token\":\"%s\",\"mac\":\"%s\",\"nonce\":\"%s\"}",
                    accessToken, mac, nonce);
        }
        return authorization;
    }

    /**
     * Only runs when the SSO app exists. The stored user is adopted when memory holds none, or
     * when both tokens have different server-time anchors. Example: memory anchor 1000 and stored
     * anchor 2000 means the stored user replaces it and the handlers are registered again.
     */
    private void refreshCurrentUserFromDb() {
        if (mIsSsoAppInstalled) {
            // 如果SSO内的token更新了，则从SSO数据库读取刷新内存
            // 注意，这里只是先简单的比较服务器时间是否一致来判断token有无更新
            CurrentUser dbUser = mCurrentUserDao.get();
            CurrentUser memUser = getCurrentUser();
            if (dbUser != null && (memUser == null ||
                    (dbUser.getMacToken() != null && memUser.getMacToken() != null &&
                            dbUser.getMacToken().getCurrentTime().getTime() != memUser.getMacToken().getCurrentTime().getTime()))) {
                setCurrentUser(dbUser);
                initSecurityDelegate();
            }
        }
    }

    /**
     * 取服务器当前时间
     *
     * @return
     * @throws AccountException
     */
    public boolean updateServerTime() throws AccountException {
        // Returns false without a request when nobody is logged in. On success it re-anchors the
        // token to the fresh server time and resets the login time, then saves.
        if (getCurrentUser() == null) {
            return false;
        }
        ClientResource clientResource = new ClientResource("${UCBaseUrl}server/time");
        try {
            Date serverTime = clientResource.get(new GetServerTimeResult.GetServerTimeConverter());
            // The new server time and elapsedRealtime are set together, so later nonces equal this
            // server time plus the time since now.
            mCurrentUser.getMacToken().setCurrentTime(serverTime);
            mCurrentUser.setLoginTime(SystemClock.elapsedRealtime());
            saveUserToDB(mCurrentUser, true);
        } catch (ResourceException e) {
            Logger.w(TAG, e.getMessage());
            throw toAccountException(e);
        }
        return true;
    }

    /**
     * 获取用户信息
     *
     * @param userID 用户ID
     * @return 用户信息
     * @throws com.nd.smartcan.frame.exception.DaoException
     */
    public User getUserById(long userID, String orgName) throws DaoException{
        // Fetches the user without the cache.
        return getUserById(userID, orgName, false);
    }

    public User getUserById(long userID, String orgName, boolean isUseCache) throws DaoException{
        // isUseCache is passed straight to the DAO, which decides whether cached data may answer.
        return UCDaoFactory.getInstance().newUserDao(false).get(userID, orgName, isUseCache);
    }

    /**
     * Same signing as the JSON variant, but returns the header form: a leading space, then MAC id,
     * nonce and mac as quoted pairs. The BeforeSendHandler puts it in the Authorization header.
     */
    final String getMACContent(IRequestDelegate request) {
        refreshCurrentUserFromDb();
        String authorization = null;
        if (getCurrentUser() != null && getCurrentUser().getMacToken() != null) {
            String accessToken = getCurrentUser().getMacToken().getAccessToken();
            long currentTime = SystemClock.elapsedRealtime();
            long gap = currentTime - getCurrentUser().getLoginTime();
            long nt = getCurrentUser().getMacToken().getCurrentTime().getTime() + gap;
            String nonce = "" + nt + ":" + generateMixRandomCode(8);

            String path = request.getHost();
            String uri = request.getURI();
            String str = nonce + "\n" + UCUtil.methodToString(request.getMethod()) + "\n" + uri + "\n" + path + "\n";
            String mac = encryptHMac256(str, getCurrentUser().getMacToken()
                    .getMacKey());
            authorization = " MAC id=\"" + accessToken + "\",nonce=\"" + nonce
                    + "\",mac=\"" + mac + "\"";
        }
        return authorization;
    }

    /**
     * Created once. Guest mode with a non-empty mOrgName and no logged-in user sends only an
     * Orgname header. Every other request gets an Authorization header, which is null when there
     * is no user or token.
     */
    private void initBeforeSendHandler() {
        if (mBeforeHandler == null) {
            mBeforeHandler = new BeforeSendHandler() {
                @Override
                public void handle(IRequestDelegate requestDelegate)
                        throws ResourceException {
                    if(mIsGuestMode && !TextUtils.isEmpty(mOrgName) && mCurrentUser == null){
                        requestDelegate.setRequestHead("Orgname", mOrgName);
                    }else {
                        String mac = getMACContent(requestDelegate);
                        requestDelegate.setRequestHead("Authorization", mac);
                    }
                }
            };
        }
    }

    /**
     * 初始化ErrorHandler对象，该对象在请求失败时处理token过期的问题
     */
    private void initErrorHandler() {
        // Created once. Requests with no extra error info or no code are left unhandled. An
        // expired token triggers a synchronous refresh, an invalid timestamp a server-time resync,
        // an invalid token a full clearLogin plus the invalid-token listener, and guest denial
        // only notifies the guest listener.
        if (mErrorHandler == null) {
            mErrorHandler = new ErrorHandler() {
                @Override
                public int handle(IRequestDelegate requestDelegate, ResourceException e) {
                    // 1：已处理；0：未处理
                    int ret = 1;
                    ExtraErrorInfo extraErrorInfo = e.getExtraErrorInfo();
                    if (extraErrorInfo == null || TextUtils.isEmpty(extraErrorInfo.getCode())) {
                        return 0;
                    }
                    if (extraErrorInfo.getCode().equals(Code.AUTH_TOKEN_EXPIRED.getCode())) {
                        try {
                            // Returns 1 when refreshToken returns without throwing, and 0 when it
                            // throws AccountException.
                            refreshToken(getCurrentUser().getMacToken().getRefreshToken());
                            ret = 1;
                        } catch (AccountException e1) {
                            Logger.w(TAG,"ErrorHandler.handle:"+e1.getErrorMessage());
                            ret = 0;
                        }
                    } else if (extraErrorInfo.getCode().equals(Code.AUTH_INVALID_TIMESTAMP.getCode())) {
                        try {
                            updateServerTime();
                            ret = 1;
                        } catch (AccountException e1) {
                            Logger.w(TAG, "ErrorHandler.handle:"+e1.getErrorMessage());
                            ret = 0;
                        }
                    } else if (extraErrorInfo.getCode().equals(Code.AUTH_INVALID_TOKEN.getCode())) {
                        // clearLogin() sends the logout broadcast and, outside guest mode, removes
                        // this handler from SecurityDelegate.
                        clearLogin();
                        //如果注册了监听，则回调监听
                        if(mOnInvalidTokenListener != null){
                            Logger.d(TAG, "onInvalidToken start");
                            long timing = System.currentTimeMillis();
                            try {
                                // Listener exceptions are caught and logged, so a failing listener
                                // cannot stop the handler from returning; the call's duration is
                                // logged.
                                mOnInvalidTokenListener.onInvalidToken();
                            } catch (Exception e1) {
                                Logger.e(TAG, "onInvalidToken error" + e1.getMessage());
                            }
                            Logger.d(TAG, "onInvalidToken end, time="+(System.currentTimeMillis()-timing)+"ms");
                        }
                        ret = 0;
                    }
                    else if (extraErrorInfo.getCode().equals(Code.GUEST_ACCESS_DENIED.getCode())) {
                        //如果注册了监听，则回调监听；否则不处理
                        if(mOnGuestListener != null){
                            Logger.d(TAG, "onGuestAccessDenied start");
                            long timing = System.currentTimeMillis();
                            try {
                                mOnGuestListener.onGuestAccessDenied();
                            } catch (Exception e1) {
                                Logger.e(TAG, "onGuestAccessDenied error" + e1.getMessage());
                            }
                            Logger.d(TAG, "onGuestAccessDenied end, time="+(System.currentTimeMillis()-timing)+"ms");
                        }
                        ret = 0;
                    } else {
                        ret = 0;
                    }
                    return ret;
                }
            };
        }
    }

    /**
     * 是否安装某个app
     *
     * @param context 上下文
     * @param action  action
     * @return boolean
     */
    private static boolean isSSOAppInstalled(Context context, String action) {
        // true when at least one activity on the device resolves the action.
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(action);
        List<ResolveInfo> resolveinfoList = pm.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        return resolveinfoList.size() > 0 ? true : false;
    }

    /**
     * 加密算法HmacSHA256加密
     */
    private static String encryptHMac256(String data, String key) {
        // Signs with HMAC-SHA256 over the default-charset bytes of key and data. Any exception,
        // including a null key, is logged, and "" is returned instead of a signature.
        String encryptData = "";
        try {
            /* Initialize a key and MAC instance */
            SecretKey hmacSha256 = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            Mac mac = Mac.getInstance(hmacSha256.getAlgorithm());
            mac.init(hmacSha256);
            byte[] digest = mac.doFinal(data.getBytes());
            // Base64.DEFAULT ends its output with a newline. A 32-byte digest encodes to 44
            // characters, so trim only drops that trailing newline.
            encryptData = Base64.encodeToString(digest,Base64.DEFAULT).trim();
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        }
        return encryptData;
    }

    /**
     * 生成大小写混合字母与数字组成的随机码
     *
     * @param len len
     * @return String
     */
    private static String generateMixRandomCode(int len) {
        // Each of the len characters is drawn from the 62 letters and digits; 8 characters give
        // 62^8 possible codes. A new Random is made on every call.
        StringBuilder sb = new StringBuilder();
        Random rd = new Random();
        String sources = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < len; i++) {
            sb.append(sources.charAt(rd.nextInt(sources.length())));
        }

        return sb.toString();
    }

    /**
     * A null user is ignored; otherwise the DAO writes it, either locally or into the SSO
     * provider.
     */
    public void saveUserToDB(CurrentUser curUser, boolean async) {
        if (curUser != null) {
            //保存到数据库，是为了持久化的内容
            mCurrentUserDao.save(curUser);
        }
    }

    /**
     * 从数据库中删除用户
     *
     * @param uid 用户id
     */
    private void deleteUserFromDB(long uid) {
        // Removes the stored user with that uid through the same DAO.
        mCurrentUserDao.delete(uid);
    }

    /**
     * Always overwrites the in-memory user with the stored one, so an empty store clears
     * mCurrentUser. Handlers are registered only when a user was found.
     */
    public void initCurrentUserFromDBIfExisted() {
        CurrentUser user = mCurrentUserDao.get();
        // 设置到内存user
        setCurrentUser(user);
        // 初始化安全模式
        if (user != null) {
            initSecurityDelegate();
        }
    }

    /**
     * 设置安全认证基地址
     */
    public void setBaseUrl(String baseUrl) {
        // Affects ClientResource objects created after this call, because the ${UCBaseUrl} prefix
        // is resolved from this argument.
        GlobalHttpConfig.bindArgument("UCBaseUrl", baseUrl);
    }

    /**
     * 设置CS session基地址
     */
    public void setCSSessionUrl(String sessionUrl) {
        GlobalHttpConfig.bindArgument("CSSessionUrl", sessionUrl);
    }

    /**
     * 设置CS基地址
     */
    public void setCSBaseUrl(String baseUrl) {
        GlobalHttpConfig.bindArgument("CSBaseUrl", baseUrl);
    }

    /**
     * 设置Url的环境
     */
    public void setEnv(UCEnv env) {
        // Uses the same version suffixes as the constructor defaults: v0.93/ for the user center
        // and v0.1/ for both CS URLs.
        setBaseUrl(MAFUri.getUcServerUrl(env) + "v0.93/");
        setCSSessionUrl(MAFUri.getCsSessionUrl(env) + "v0.1/");
        setCSBaseUrl(MAFUri.getCsBaseUrl(env) + "v0.1/");
    }

    /**
     * 设置UC_Server的环境
     */
    public void setUcEnv(UCEnv env) {
        setBaseUrl(MAFUri.getUcServerUrl(env) + "v0.93/");
    }

    /**
     * 设置CS_Server的环境
     */
    public void setCsEnv(UCEnv env) {
        setCSSessionUrl(MAFUri.getCsSessionUrl(env) + "v0.1/");
        setCSBaseUrl(MAFUri.getCsBaseUrl(env) + "v0.1/");
    }

    /**
     * 获取Url的环境
     */
    public UCEnv getEnv() {
        // The first environment whose URL is contained in the bound base URL wins, in the fixed
        // order below. null is returned when none match.
        String url = (String) GlobalHttpConfig.getArgument("UCBaseUrl");
        UCEnv env = null;
        if (url.contains(MAFUri.getUcServerUrl(UCEnv.Product)))
            env = UCEnv.Product;
        else if (url.contains(MAFUri.getUcServerUrl(UCEnv.Development)))
            env = UCEnv.Development;
        else if (url.contains(MAFUri.getUcServerUrl(UCEnv.Test)))
            env = UCEnv.Test;
        else if (url.contains(MAFUri.getUcServerUrl(UCEnv.QA)))
            env = UCEnv.QA;
        else if (url.contains(MAFUri.getUcServerUrl(UCEnv.PreProduct)))
            env = UCEnv.PreProduct;
        else if (url.contains(MAFUri.getUcServerUrl(UCEnv.AWS)))
            env = UCEnv.AWS;
        else if (url.contains(MAFUri.getUcServerUrl(UCEnv.PartyHome)))
            env = UCEnv.PartyHome;
        return env;
    }

    /**
     * 根据avatar的sha1拼出url
     *
     * @param uid    uid
     * @param avatar avatar
     * @param height 用户希望提供的图片高度
     * @return 头像url
     */
    public String getAvatarWithUid(long uid, String avatar, int height){
        // A new UserAvatarDao is created on each call and builds the URL from uid, avatar value
        // and requested height.
        return new UserAvatarDao().getAvatar(uid, avatar, height);
    }
    /**
     * 根据avatar的sha1拼出url
     *
     * @param uid    uid
     * @param avatar avatar
     * @param height 用户希望提供的图片高度
     * @return 头像url
     */
    public String getAvatarWithUidInEnvProduct(long uid, String avatar, int height){
        // Same as getAvatarWithUid but resolved against the product environment.
        return new UserAvatarDao().getAvatarInEnvProduct(uid, avatar, height);
    }

    /**
     * 释放单例
     */
    public static void releaseInstance() {
        // Only drops the reference. The next getInstance rebuilds everything. Receivers and
        // handlers registered by the old instance are not removed here.
        sInstance = null;
    }

    /**
     * 注册token失效监听
     *
     * @param listener
     */
    @Deprecated
    public void registerInvalidTokenListener(OnInvalidTokenListener listener){
        // A null listener is rejected with a log entry. A non-null one replaces any previous
        // listener, since only one is kept.
        Logger.i(TAG, "注册Token失效监听："+listener);
        if(listener != null){
            if(mOnInvalidTokenListener != null){
                Logger.w(TAG, "原Token失效监听被覆盖");
            }
            mOnInvalidTokenListener = listener;
        }else{
            Logger.w(TAG, "监听不可为空");
        }
    }
    /**
     * 注册token失效监听
     *
     * @param name 注册名
     * @param listener
     */
    public void registerInvalidTokenListener(final String name, OnInvalidTokenListener listener){
        // The name is only checked for being non-empty; it is not stored, so any name replaces the
        // current listener.
        Logger.w(TAG, name + "注册Token失效监听");
        if(TextUtils.isEmpty(name)){
            Logger.w(TAG, "Token失效监听注册名不能为空，注册失败");
        }else{
            registerInvalidTokenListener(listener);
        }
    }
    /**
     * 取消注册token失效监听
     *
     * @param listener
     */
    @Deprecated
    public void unregisterInvalidTokenListener(OnInvalidTokenListener listener){
        // Clears the listener whatever argument is passed.
        mOnInvalidTokenListener = null;
    }
    /**
     * 取消注册token失效监听
     *
     * @param name
     */
    public void unregisterInvalidTokenListener(final String name){
        Logger.i(TAG, name + "取消注册Token失效监听");
        if(TextUtils.isEmpty(name)){
            Logger.w(TAG, "Token失效监听注册名不能为空，取消注册失败");
        }else{
            // Any non-empty name clears the single listener; it is not compared with the name used
            // at registration.
            mOnInvalidTokenListener = null;
        }
    }

    /**
     * 获取自定义域名
     */
    public String getCsDownPreHostAgent(){
        return csDownPreHostAgent;
    }

    /**
     *
     * @param who 设置csDownPreHostAgent的来源 用以log或者检索
     * @param csDownPreHostAgent 自定义域名
     */
    public void setCsDownPreHostAgent(String who,String csDownPreHostAgent) {
        // Empty or null values are ignored, so the stored domain cannot be cleared through this
        // setter.
        if(!TextUtils.isEmpty(csDownPreHostAgent)){
            Logger.w(TAG,"setCsDownPreHostAgent who "+who+" 值是 "+csDownPreHostAgent);
            this.csDownPreHostAgent = csDownPreHostAgent;
        }
    }

    /**
     * 清理组织、组织节点和用户的缓存
     *
     * 无参数的清理方法
     */
    public void clearCache() {
        // Clears both list and detail caches for organizations, org nodes and users, each through
        // a new DAO instance.
        new OrganizationCacheDao().clearListCache();
        new OrganizationCacheDao().clearDetailCache();
        new OrgNodeCacheDao().clearListCache();
        new OrgNodeCacheDao().clearDetailCache();
        new UserCacheDao().clearListCache();
        new UserCacheDao().clearDetailCache();
    }

    /**
     * 三方平台处理SSO远程调用传递的
     * @param activity SSO调用的Activity页面
     * @param param SSO传递的第三方平台参数
     */
    public void handleThirdPlatformIntent(Activity activity,IThirdLoginParam param) {
        // Forwards only when a third-party handler exists in this process.
        if (mAuthBase != null ) {
            mAuthBase.handleIntent(activity, param);
        }
    }

    /**
     * 获取三方平台的授权服务类
     * @return 授权服务类
     */
    public IThirdPlatformAuthBase getAuthBase() {
        return mAuthBase;
    }

    /**
     * 是否是游客模式
     * @return true：是游客模式
     *          false:不是游客模式
     */
    public boolean isGuest(){
        // Guest status needs both the flag and no logged-in user; logging in ends it without
        // clearing the flag.
        return mIsGuestMode && (getCurrentUser() == null);
    }

    /**
     * 游客模式设置
     * @param isGuestMode
     */
    public void setGuestMode(boolean isGuestMode) {
        // Turning guest mode on registers the handlers so requests can carry the Orgname header.
        // Turning it off leaves them registered.
        mIsGuestMode = isGuestMode;

        if(isGuestMode) {
            initSecurityDelegate();
        }

    }

    /**
     * An empty name or a null listener is rejected with a log entry. Otherwise the listener
     * replaces any earlier one.
     */
    public void registerGuestListener(String name, OnGuestListener listener) {
        LogHandler.d(TAG, name+" 注册游客模式监听");
        if(TextUtils.isEmpty(name)){
            LogHandler.e(TAG, "注册名不可为空，注册失败");
        }else if(listener != null){
            if(mOnGuestListener != null){
                LogHandler.d(TAG, "原游客模式监听被覆盖");
            }
            mOnGuestListener = listener;
        }else{
            LogHandler.e(TAG, "监听不可为空，注册失败");
        }
    }

    /**
     * Any non-empty name clears the guest listener.
     */
    public void unregisterGuestListener(String name) {
        LogHandler.d(TAG, name+" 取消注册游客模式监听");
        if(TextUtils.isEmpty(name)){
            LogHandler.e(TAG, "注册名不可为空，取消注册失败");
        }else{
            mOnGuestListener = null;
        }
    }

    /**
     * A null login is accepted and makes postData fall back to LoginImpl again.
     */
    public void setLogin(String name, Login login) {
        LogHandler.d(TAG, name+" 设置登录实现");
        if(TextUtils.isEmpty(name)){
            LogHandler.e(TAG, "注册名不可为空，设置失败");
        }else{
            mLogin = login;
        }
    }

    public String getOrgName() {
        return mOrgName;
    }

    /**
     * Used by the BeforeSendHandler only in guest mode while nobody is logged in.
     */
    public void setOrgName(String orgName) {
        this.mOrgName = orgName;
    }

    /**
     * 检查是否是第三方帐号登录
     *
     * @return true为第三方帐号登录, false为普通帐号登录
     */
    public boolean isloginThirdPlatform(){
        // True only when the stored user has third-party params with a non-empty platform type.
        return getCurrentUser() != null
                && getCurrentUser().getThirdLoginParam() != null
                && !TextUtils.isEmpty(getCurrentUser().getThirdLoginParam().getPlatformType());
    }

    /**
     * With a null handler it returns null and never calls the callback. doAuth success builds the
     * same body as the token-based loginThirdPlatform and sends it through postData. Cancel maps
     * to onCanceled, and a platform failure to an AccountException with status -1 and the error
     * code as text.
     */
    private IThirdPlatformAuthBase loginThirdPlatform(final Activity activity, final String orgName, final LoginCallback callback, IThirdPlatformAuthBase thirdPlatformAuthBase) {
        LogHandler.d(TAG, "ThirdPlatformAuthBase is null : " + (thirdPlatformAuthBase == null));
        if(null != thirdPlatformAuthBase) {
            try {
                thirdPlatformAuthBase.doAuth(activity, new IThirdPlatformLoginListener() {
                    @Override
                    @TargetApi(3)
                    public void onSuccess(IThirdPlatformLoginInfo loginInfo, int flag, IThirdLoginParam thirdParam) {
                        String strBody;
                        if(TextUtils.isEmpty(orgName)){
                            strBody = String.format("{\"open_id\":\"%s\",\"app_id\":\"%s\",\"source_plat\":\"%s\",\"third_access_token\":\"%s\"}",
                                    loginInfo.getUserID(), thirdParam.getAppKey(), thirdParam.getPlatformType(), loginInfo.getAccessToken());
                        }else{
                            strBody = String.format("{\"open_id\":\"%s\",\"app_id\":\"%s\",\"source_plat\":\"%s\",\"third_access_token\":\"%s\",\"org_name\":\"%s\"}",
                                    loginInfo.getUserID(), thirdParam.getAppKey(), thirdParam.getPlatformType(), loginInfo.getAccessToken(), orgName);
                        }
                        postData(true, null, strBody, callback
                                , loginInfo, thirdParam);
                    }

                    @Override
                    public void onCancel(int flag, IThirdLoginParam thirdParam) {
                        if (callback != null) {
                            callback.onCanceled();
                        }
                    }

                    @Override
                    public void onFail(int flag, int errorCode, IThirdLoginParam thirdParam) {
                        if (callback != null) {
                            AccountException e = new AccountException(new Status(-1), new ExtraErrorInfo(Integer.toString(errorCode), null, null, null, null, null));
                            callback.onFailed(e);
                        }
                    }
                });
            } catch (ErrorParamException e) {
                // ErrorParamException from doAuth is reported through the callback in the same
                // status -1 form and is not rethrown to the caller.
                if (callback != null) {
                    AccountException ae = new AccountException( new Status(-1), new ExtraErrorInfo(Integer.toString(e.getErrCode()), null, null, null, null, null));
                    callback.onFailed(ae);
                }
            }
        }
        return thirdPlatformAuthBase;
    }

    /**
     * 是否是最新的数据库版本
     */
    private boolean isDBNewVersion(){
        // true when the stored table version is lower than the version UCManagerConstant reports;
        // equal or higher versions skip the schema update.
        int oldVersion =  DbConfManager.shareInstance().getVersion(UCManagerConstant.getTableName());
        int newVersion = UCManagerConstant.getVersion();
        Logger.d(TAG, "oldVer = " + oldVersion);
        Logger.d(TAG, "newVer = " + newVersion);
        return oldVersion<newVersion;
    }
}
