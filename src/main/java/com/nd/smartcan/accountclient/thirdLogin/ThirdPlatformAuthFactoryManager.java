/*
 * Process-wide singleton holding the one third-party auth factory that a login component
 * registers. Callers read it back with getFactory and must handle null when nothing is registered.
 */
package com.nd.smartcan.accountclient.thirdLogin;

/**
 * 第三方登录组件在此登记其工厂；未登记时为 null
 */
public final class ThirdPlatformAuthFactoryManager {

    private static final ThirdPlatformAuthFactoryManager INSTANCE = new ThirdPlatformAuthFactoryManager();

    /**
     * volatile makes a factory set on one thread visible to readers on other threads without
     * locking.
     */
    private volatile IThirdPlatformAuthFactory mFactory;

    private ThirdPlatformAuthFactoryManager() {
    }

    public static ThirdPlatformAuthFactoryManager getInstance() {
        return INSTANCE;
    }

    public IThirdPlatformAuthFactory getFactory() {
        return mFactory;
    }

    public void setFactory(IThirdPlatformAuthFactory factory) {
        mFactory = factory;
    }
}
