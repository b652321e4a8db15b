/*
 * Keeps one process-wide instance that, once init is given a configuration, reads component
 * descriptions and the app config JSON from the local config path, builds a protocol manager
 * holding a "cmp" component handler and an "html" handler, and registers a component object for
 * each described entry. It then routes page navigation, page lookup and component event calls to
 * those handlers. Nearly every public routing method starts with checkConfiguration, so init must
 * run first or they throw IllegalStateException. init also sets DNS conversion and the
 * content-service environment, and sets the log4j level on a background thread, from the "stage"
 * and "env" values of the config JSON. onDestroy clears this state so a later init builds it
 * again.
 */
package com.nd.smartcan.appfactory;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.appfactory.businessInterface.IGetAsertsStrategy;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.component.ComponentManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.html.HtmlPageManager;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.IComponentParser;
import com.nd.smartcan.appfactory.utils.JsonComponentParserImp;
import com.nd.smartcan.appfactory.utils.JsonFileUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.IResourceProtocol;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.appfactory.vm.ProtocolManager;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.ClientResourceOption;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.log.ConfigureLog4J;

import java.util.List;
import java.util.Locale;

import org.apache.log4j.Level;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单例类，必须在全局只有一份
 */
final public class AppFactory {

    private static final String ERROR_NOT_INIT = "Appfactory must be init with configuration before using";
    private static final String ERROR_INIT_CONFIG_WITH_NULL =
            "appfactory configuration can not be initialized with null";
    private static final String TAG = "Appfactory";

    private static final String LOG_INIT_CONFIG =
            "Initialize Appfactory with configuration-------------------begin----------";
    private static final String LOG_INIT_CONFIG_END =
            "Initialize Appfactory with configuration-------------------end----------";
    private static final String WARNING_RE_INIT_CONFIG = "Try to initialize Appfactory which had already been initialized before. " +
                    "To re-init Appfactory with new configuration call Appfactory.onDestroy() at first.";

    /**
     * Volatile so the double-checked locking in instance() cannot hand another thread a reference
     * to a partly constructed object.
     */
    private static volatile AppFactory mManager;
    /**
     * Non-null means initialized; checkConfiguration reads it without taking the class lock, which
     * is why it is volatile.
     */
    private volatile AppFactoryConfig configuration;
    private ProtocolManager mProtocolManager;// 协议管理者
    /**
     * Parsed app/config.json, the source of every getEnvironment value; it stays null if reading
     * or parsing fails on a first init.
     */
    private JSONObject configJsonObject;
    /**
     * The "env" entry read as an int; optInt yields 0 when the key is missing or not numeric.
     */
    private int mCurrentCompile = 0; // 当前的编译环境

    /**
     * country and lang are taken from the default Locale once, during build, and are not refreshed
     * afterwards.
     */
    private String country = null;
    private String lang = null;
    /**
     * Parsed from build.json and announce.json in initializeResource, then shared by
     * registerComponent, initializeComponent and afterBuild in that order.
     */
    private List<ComponentEntry> componentEntries;

    private IGetAsertsStrategy mIGetAsertsStrategy;

    private AppFactory(){}
    
    /**
     * Lazily creates the single instance; the same class lock also guards init, onDestroy and
     * isInited.
     */
    public static AppFactory instance() {
	if (mManager == null) {
	    synchronized (AppFactory.class) {
		if (mManager == null) {
		    mManager = new AppFactory();
		}
	    }
	}
	return mManager;
    }
    
    /**
     * Resets the fields under the same lock as init, so afterwards isInited is false and init
     * builds everything again on the existing instance. An exception is only logged, and fields
     * after the failing step keep their values.
     */
    public void onDestroy(){
	LogHandler.w(TAG, "AppFactory  onDestroy 方法被调用--------------------------------");	
	synchronized (AppFactory.class) {
	    try {
		if(mProtocolManager!=null){
		    // 协议解析管理者释放
		    mProtocolManager.onDestroy();
		}
		mProtocolManager = null;
		
		 // Clearing configuration makes checkConfiguration throw again until the next init.
		 configuration = null;
		 configJsonObject = null;
		 country = null;
		 lang = null;
		if(componentEntries!=null){
		    componentEntries.clear();
		}
		componentEntries = null;
		mIGetAsertsStrategy = null;
		
		// The matching CsManager.initialize runs again in initializeOtherConfig on the next init.
		CsManager.onDestroy();
	    } catch (Exception e) {
		LogHandler.w(TAG, "onDestroy error " +e.getMessage());
	    } 
	    
	}
	
    }

	/**
	 * The handler comes from the config; Builder.build creates a main-thread Handler when none was
	 * supplied.
	 */
	public Handler getUiHandler() {
		checkConfiguration();
		return configuration.mHandler;
	}

	/**
	 * 获取对应协议
	 * 
	 * @param protocolName
	 * @return
	 */
	public IResourceProtocol getProtocol(String protocolName) {
		checkConfiguration();
		return mProtocolManager.getProtocol(protocolName);
	}
	
	/**
	 * 获取对应协议
	 * @param protocol
	 * @return
	 */
	public IResourceProtocol getProtocol(ProtocolConstant.TYPE_PROTOCOL protocol) {
		// Returns null for a null enum; otherwise the enum's toString is used as the lookup key,
		// so it only finds handlers registered under that exact string, such as "cmp" or "html".
		checkConfiguration();
		IResourceProtocol mProtocol = null;
		if (protocol != null) {
			String prefix = protocol.toString();
			mProtocol = mProtocolManager.getProtocol(prefix);
		}
		return mProtocol;
	}

	/**
	 * Returns null for an empty id, or when the "cmp" handler is missing or is not a
	 * ComponentManager.
	 */
	public ComponentBase getComponent(String comId) {
		checkConfiguration();
		ComponentBase mComponentBase = null;
		if (TextUtils.isEmpty(comId)) {
			return null;
		}
		IResourceProtocol mIResourceProtocol = mProtocolManager.getProtocol("cmp");
		if (mIResourceProtocol != null && mIResourceProtocol instanceof ComponentManager) {
			mComponentBase = ((ComponentManager) mIResourceProtocol).getComponent(comId);
		}
		return mComponentBase;
	}

	/**
	 * 注册组件的事件
	 * 
	 * @param context
	 *            原生上下文
	 * @param event
	 * @param eventRoute
	 */
	public void registerEvent(Context context, String event, String eventRoute, String pageUrl) {
		checkConfiguration();
		// "cmp" is the key initializeProtocol registers the ComponentManager under during init.
		mProtocolManager.getProtocol("cmp").registerEvent(context, event, eventRoute, pageUrl);

	}
	
	/**
	 * Same as the overload above but passes the permanence flag through to the handler.
	 */
	public void registerEvent(Context context, String event, String eventRoute, String pageUrl, boolean permanence) {
		checkConfiguration();
		mProtocolManager.getProtocol("cmp").registerEvent(context, event, eventRoute, pageUrl, permanence);	
	}

	/**
	 * 触发组件的事件
	 * 
	 * @param context
	 *            原生上下文
	 * @param event
	 * @param param
	 */
	public void triggerEvent(Context context, String event, MapScriptable param) {
		checkConfiguration();
		mProtocolManager.getProtocol("cmp").triggerEvent(context, event, param);

	}

	/**
	 * 触发组件事件，异步
	 * @param context
	 * @param event
	 * @param param
	 */
	public void triggerEventAsync(Context context, String event, MapScriptable param) {
		checkConfiguration();
		mProtocolManager.getProtocol("cmp").triggerEventAsync(context, event, param);
	}

	/**
	 * 同步调用
	 * @param event
	 * @param param
     * @return MapScriptable[]
	 */
	public MapScriptable[] triggerEventSync(Context context, String event, MapScriptable param) {
		checkConfiguration();
		return mProtocolManager.getProtocol("cmp").triggerEventSync(context, event, param);
	}
	
	/**
	 * 判断是否已存在对应协议处理器
	 * @param protocol
	 * @return
	 */
	public  boolean existProtocol(String protocol) {
		checkConfiguration();
		return mProtocolManager.existProtocol(protocol);
	}

    /**
     * 是否已设置初始化
     * @return
     */
    public boolean isInited() {

        synchronized (AppFactory.class) {
            // Read under the class lock so the answer matches the state left by any init or
            // onDestroy running at the same time.
            return configuration != null;
        }

    }

	/**
	 * 跳转到相应的page 页面,如果当前page url 无效则不跳转
	 * 
	 * @param context
	 *            原生上下文
	 * @param url
	 */
	public void goPage(Context context, String url) {
		// isValidPageUrl returns true only for a registered "cmp" component, so only component
		// pages are opened here, and an invalid URL is skipped after being logged.
		checkConfiguration();
		PageUri mPageUri = new PageUri(url);
		if (isValidPageUrl(mPageUri)) {
			IResourceProtocol mIResourceProtocol = getProtocol(mPageUri.getProtocol());
			mIResourceProtocol.goPage(context, mPageUri);
		}
	}

	/**
	 * 获取原生相应的page 页面,如果当前page url无效则返回null ,目前只针对原生组件
	 * 
	 * @param context
	 *            原生上下文
	 * @return Page 数据对象
	 */
	public PageWrapper getPage(Context context, PageUri pageUri) {
		// Returns null when the URI is invalid or not a "cmp" URI; otherwise the result comes from
		// the component handler.
		PageWrapper mPageWrapper = null;
		checkConfiguration();
		if (!isValidPageUrl(pageUri)) {
			Logger.e(TAG, "当前url 协议无效或者为空，请检查 " + pageUri.getPageUrl());
		} else if (!"cmp".equals(pageUri.getProtocol())) {
			Logger.e(TAG, "getpage() 方法目前只支持原生组件 " + pageUri.getPageUrl());
		} else {
			IResourceProtocol mIResourceProtocol = getProtocol("cmp");
			mPageWrapper = mIResourceProtocol.getPage(context, pageUri);
		}

		return mPageWrapper;
	}

	/**
	 * 跳转页面，带返回结果
	 * @param mPageUri
	 * @param mICallBackListener
	 */
	public void goPageForResult(PageUri mPageUri, ICallBackListener mICallBackListener) {
		checkConfiguration();
		if (!isValidPageUrl(mPageUri)) {
			Logger.e(TAG, "当前url 协议无效或者为空，请检查 " + mPageUri.getPageUrl());
		} else if (!"cmp".equals(mPageUri.getProtocol())) {
			Logger.e(TAG, "goPageForResult() 方法目前只支持原生组件 " + mPageUri.getPageUrl());
		} else {
			getProtocol("cmp").goPageForResult(mPageUri, mICallBackListener);
		}
	}

	public Context getApplicationContext() {
		checkConfiguration();
		return configuration.context;
	}

    /**
     * Initializes appfactory with configuration.
     * If configurations was set before ( {@link #isInited()} ==true)
     * then the configuration is not rebuilt.
     * To force initialization with new configuration you should call {@link #onDestroy()} at first.
     *
     * @param configuration {@linkplain AppFactoryConfig Appfactory configuration}
     * @throws IllegalArgumentException if <b>configuration</b> parameter is null
     */
    public void init(AppFactoryConfig configuration) {
	// Everything runs under the class lock. build works from the parameter because the
	// configuration field is still null at that point, and afterBuild runs only after the field is
	// set.
	synchronized (AppFactory.class) {
	    if (configuration == null) {
		throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
	    }
	    // A repeated init only logs a warning here; the DNS, content-service and log steps below
	    // still run again from the existing config JSON.
	    if (this.configuration == null) {
		Log.i(TAG, LOG_INIT_CONFIG);
		this.build(configuration);
		// Assigned after build, so if build throws, configuration stays null and isInited remains
		// false.
		this.configuration = configuration;
		this.afterBuild();
		Log.d(TAG, LOG_INIT_CONFIG_END);
	    } else {
		Log.w(TAG, WARNING_RE_INIT_CONFIG);
	    }
	    boolean isOpenDns = isOpenDns();
	    LogHandler.i(TAG, "is open DNS " + isOpenDns);
	    ClientResourceOption.enableNetworkConverter(isOpenDns);// 是否开启DNS 解析
	    initializeOtherConfig(configuration);

	    // Log4j setup runs on its own thread and is not waited for, so the log level can change
	    // after init returns; any exception is logged as a warning only.
	    new Thread(new Runnable() {
		
		@Override
		public void run() {

		    try {
			boolean isProduct = isProduct();
			setLogConfig(isProduct);
		    } catch (Exception e) {
			Log.w(TAG, "1:设置log4j级别放到异步线程中-------------------------出现问题，不影响其它功能");
		    }
		    
		}
	    }).start();
	}
    }

    /**
     * 是否外网环境 (env 为 8 或 9)
     * @return
     */
    private boolean isEnvProduct() {
	// For example, env " 9 " trims to "9" and gives true; a missing key gives "" from optString
	// and a missing config gives null, and both give false.
	String mEnv = getEnvironment("env");
	if (!TextUtils.isEmpty(mEnv)) {
	    mEnv = mEnv.toLowerCase().trim();
	}
	if ("8".equals(mEnv) || "9".equals(mEnv)) {
	    return true;
	}
	return false;
    }
    
    /**
     * 是否为正式发布包 (stage 为 release)
     * @return
     */
    final boolean isProduct() {
     	// Case and surrounding spaces are ignored, so a stage of "Release " counts as a release
     	// build.
     	String mStage = getEnvironment("stage");
    	if (!TextUtils.isEmpty(mStage)) {
    	    mStage = mStage.toLowerCase().trim();
    	}
    	if ("release".equals(mStage)) {
    	    return true;
    	}
    	return false;
    }
    
    /**
     * 根据不同生产环境设置Log4J 的显示等级
     * @param isProduct
     */
    final void setLogConfig(boolean isProduct) {
	
	// Release builds log WARN and above; all other stages log every level.
	if (isProduct) {// 生产环境
	    ConfigureLog4J.getInstance().setRootLevel(Level.WARN);

	} else {// 非生产环境
	    ConfigureLog4J.getInstance().setRootLevel(Level.ALL);
	}
	
	ConfigureLog4J.getInstance().setUseFileAppender(true);// 输出information 文件
	ConfigureLog4J.getInstance().setUseLogCatAppender(true);// 输出到控制台
	ConfigureLog4J.getInstance().configure();// 配置Log4j 
    }

    /**
     * 是否开启DNS
     * @return
     */
    private boolean isOpenDns() {
	// 增加开启DNS 开关
	String mStage = getEnvironment("stage");
	// DNS conversion needs both conditions: stage "release" with env "5" gives true, while stage
	// "debug" with env "8" gives false because the stage check comes first.
	String mEnv = getEnvironment("env");
	if (!TextUtils.isEmpty(mStage)) {
	    mStage = mStage.toLowerCase().trim();
	}
	if(!TextUtils.isEmpty(mEnv)){
	    mEnv = mEnv.toLowerCase().trim();
	}
	if (!"release".equals(mStage)) {// 只有正式包才可能开启DNS
	    return false;
	} else if ("8".equals(mEnv) || "9".equals(mEnv)|| "5".equals(mEnv)) {// env 为 8、9 或 5 时开启Netconvert
	    return true;
	}
	return false;
    }
    
    /**
     * 根据key 获取配置环境中相应的值
     * @param key
     * @return
     */
    public final String getEnvironment(String key) {
	// Returns null for an empty key or before the config JSON is parsed; a missing key gives ""
	// through optString, so callers test with isEmpty.
	String mResult = null;
	if (TextUtils.isEmpty(key)) {
	    return null;
	}
	if (configJsonObject != null) {
	    mResult = configJsonObject.optString(key);
	}

	return mResult;
    }
    
    /**
     * 返回当前设置的语言
     * @return String
     */
    public String getLang() {
	return lang;
    }

    /**
     * 获取当前的国家
     * @return String
     */
    public String getCountry() {
	return country;
    }
    

    /**
     * 获取读取Aserts文件夹的策略
     * @return
     */
    public IGetAsertsStrategy getIGetAsertsStrategy() {
	// Null until setIgetAsertsStrategy stores one, and null again after onDestroy.
	return mIGetAsertsStrategy;
    }

    /*
     * 只能设置一次，重复设置无效
     */
    public void setIgetAsertsStrategy(String enterer , IGetAsertsStrategy mIGetAsertsStrategy) {
	// Only a call made while the field is null takes effect; passing null keeps it settable, and
	// enterer is used only in the log line.
	if(this.mIGetAsertsStrategy == null){
	    this.mIGetAsertsStrategy = mIGetAsertsStrategy;
	    Logger.w(TAG, "更新设置了读取Aserts文件夹的策略,谁触发设置"+enterer);
	}else{
	    Logger.w(TAG, "无法重复设置读取Aserts文件夹的策略"+enterer);
	}

    }

    /**
     * 判断受否初始化
     */

    private void checkConfiguration() {
	// Guards every routing method; it is the only check between calls made before init and the
	// null protocol manager.
	if (configuration == null) {
	    throw new IllegalStateException(ERROR_NOT_INIT);
	}
    }

    /**
     * 是否合法
     * @param mPageUri 当前Uri
     * @return boolean
     */
    private boolean isValidPageUrl(PageUri mPageUri) {
	// True only when the URI is non-null, valid, uses "cmp", and its plugin id is registered with
	// the component handler; any exception is logged and yields false.
	boolean isValid = false;
        if (mPageUri != null) {
    		checkConfiguration();
    		try {
                    if (!mPageUri.isValid()) {
                        Logger.e(TAG, "当前url 协议无效或者为空，请检查 " + mPageUri.getPageUrl());
                    } else if ("cmp".equals(mPageUri.getProtocol())) {// 如果是原生组件
                        String comId = mPageUri.getPlugin();
                        if(mProtocolManager==null){
                            LogHandler.w(TAG, "mProtocolManager is  null");
                        }else{
                            IResourceProtocol mIResourceProtocol = mProtocolManager.getProtocol("cmp");
            
                            if (mIResourceProtocol != null) {
                                isValid = mIResourceProtocol.haveRegister(comId);
                                if (!isValid) {
                                    Logger.e(TAG, "当前url 中的组件 comId=" + comId + "未注册，请检查 " + mPageUri.getPageUrl());
                                }
                            }
                        }
                    }
    		}catch (Exception e) {
        	    LogHandler.w(TAG, "isValidPageUrl error " + e.getMessage());
    		}
        }

	return isValid;
    }

    /**
     * Order matters: the entries must be parsed before the component handler exists to register
     * them, and the config JSON must be parsed before initializeComponent hands it to the protocol
     * manager.
     */
    private void build(AppFactoryConfig configuration) {
	initializeResource(configuration);
	initializeProtocol(configuration);
	registerComponent();
	initializeCurrentEvn(configuration);
	initializeComponent();

	country = Locale.getDefault().getCountry();
	lang = Locale.getDefault().getLanguage();
	LogHandler.i(TAG, "当前国家是 " + country + "当前语言环境是 " + lang );
    }

    /**
     * 获得当前配置环境
     * @param configuration
     */
    private void initializeCurrentEvn(AppFactoryConfig configuration) {

	// Uses the same config path prefix as initializeResource, so config.json and the component
	// files come from one place.
	String localConfig = ProtocolUtils.getLocalConfig();
	String configPrePath = ProtocolUtils.getConfigPrePath(configuration.context, localConfig);

	String configJsonUrl = configPrePath + "/app/config.json";

	String resultString = JsonFileUtils.getJosnFromFile(configuration.context, configJsonUrl);

	try {
	    if (resultString != null) {
		resultString = resultString.trim();
	    }
	    // On a JSONException only a log line is written, so configJsonObject keeps its previous
	    // value, which is null on a first init.
	    configJsonObject = new JSONObject(resultString);
	    mCurrentCompile = configJsonObject.optInt("env");
	    LogHandler.i(TAG, configPrePath + "/app/config.json 中的 env= " + mCurrentCompile);

	} catch (JSONException e) {
	    LogHandler.e(TAG, configPrePath + "/app/config.json 失败，请检查文件是否存在并且符合json语法" + e.getMessage());
	}

    }

    private void afterBuild() {
	// Runs only after configuration is assigned and receives the same entry list used for
	// registration.
	mProtocolManager.afterBuild(componentEntries);
    }

    private void initializeOtherConfig(AppFactoryConfig configuration) {
	CsManager.initialize();
	
	// env 8 or 9 selects the formal content-service setup; any other value, including a missing
	// env, selects pre-formal.
	if (isEnvProduct()) {// 当前为外网环境
	    CsManager.setAllCsSDKForFORMAL();
	} else {// 内网环境
	    CsManager.setAllCsSDKForPreFORMAL();
	}
    }

    private void initializeResource(AppFactoryConfig configuration) {
	IComponentParser mIComponentParser = new JsonComponentParserImp();
	String localConfig = ProtocolUtils.getLocalConfig();

	String configPrePath = ProtocolUtils.getConfigPrePath(configuration.context, localConfig);
	String buildJsonUrl = configPrePath + "/components/build.json";
	String announceUrl = configPrePath + "/components/announce.json";
	mIComponentParser.init(configuration.context, buildJsonUrl, announceUrl);

	componentEntries = mIComponentParser.getComponentEntries();
    }

    private void initializeProtocol(AppFactoryConfig configuration) {
	mProtocolManager = new ProtocolManager(configuration);
	// These keys are the strings that the "cmp" and "html" lookups in this class depend on.
	mProtocolManager.addProtocol("cmp", new ComponentManager(configuration));
	mProtocolManager.addProtocol("html", new HtmlPageManager(configuration));
    }

    private void initializeComponent() {
	mProtocolManager.initialize(componentEntries, configJsonObject);

    }

    private void registerComponent() {
	// With no parsed entries nothing is registered, not even the system event component below.
	if (componentEntries != null) {
	    IResourceProtocol mIResourceProtocol = mProtocolManager.getProtocol("cmp");
	    String key = null;
	    for (ComponentEntry mComponentEntry : componentEntries) {
		// Each entry has its own try so one bad class does not stop the rest; if getComId throws,
		// the log still shows the previous entry's key.
		try {
		    key = ProtocolUtils.getComId(mComponentEntry.mNamespace, mComponentEntry.mName);
		    ComponentBase mComponentBase = getComponentInstance(mComponentEntry.mEntryClass);

		    if (mComponentBase != null) {
			mIResourceProtocol.registerComponent(key, mComponentBase);
			Log.i(TAG, "注册组件成功 类名称是 " + mComponentEntry.mEntryClass + " key=" + key);
		    } else {
			Log.w(TAG, "反射组件失败，请检查 类名称是 " + mComponentEntry.mEntryClass + " key=" + key);
		    }
		} catch (Exception e) {
		    Logger.e(TAG, "组件注册异常 key " + key + " error is " + e.getMessage());
		}

	    }

	    // 注册系统事件通知接口,这里的key 是固定的
	    key = "KEY_APP_FACTORY_SystemEventCom_ID";
	    // Registered after all described components under this fixed key.
	    mIResourceProtocol.registerComponent(key, new SystemEventCom());

	}

    }

    /**
     * Returns null when the class cannot be loaded or the instance is not a ComponentBase;
     * instanceof is also false for a null instance.
     */
    private ComponentBase getComponentInstance(String classPath) {
	ComponentBase mComponentBase = null;

	Class<?> targetCls = ReflectHelper.getClass(classPath);

	if (targetCls != null) {
	    Object mClassInstance = ReflectHelper.getClassInstance(targetCls);
	    if (mClassInstance instanceof ComponentBase) {
		mComponentBase = (ComponentBase) mClassInstance;
	    }

	}
	return mComponentBase;
    }
}
