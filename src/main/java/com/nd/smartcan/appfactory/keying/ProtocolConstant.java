/*
 * Holds shared constants: the protocol keys "cmp" and "html", an event channel id, numeric
 * environment codes, event key strings, and enums for badge state, environment type and protocol
 * type. TYPE_PROTOCOL binds each protocol constant to its key string, so the enum and the plain
 * String keys always carry the same values.
 */
package com.nd.smartcan.appfactory.keying;

/**
 * 平台常量类
 * 
 */
public final class ProtocolConstant {

    /**
     * 构造.
     */
    private ProtocolConstant() {

    }

    // ======================
    // ***协议类型***
    // ======================

    /**
     * 协议:cmp
     */
    public static final String KEY_COMPONENT_MANAGER = "cmp";

    /**
     * 协议:html
     */
    public static final String KEY_HTML_PAGE_MANAGER = "html";

    // ======================
    // ***OTHER***
    // ======================

    // component中心通信事件ID
    /**
     * AppFactory。ID
     */
    public static final String ID_APP_FACTORY_SYSTEM_EVENT_COM = "KEY_APP_FACTORY_SystemEventCom_ID";
    /**
     * 开发环境
     */
    public static final int INT_DEV = 1;
    /**
     * 测试环境
     */
    public static final int INT_TEST = 2;

    /**
     * 压力测试环境
     */
    public static final int INT_PRESSUER_TEST = 6;

    /**
     * 集成环境
     */
    public static final int INT_INTEGRATION = 7;

    /**
     * A机房正式环境
     */
    public static final int INT_FORMAL = 8;

    /**
     * B机房正式环境
     */
    public static final int INT_FORMAL_B = 9;
    
    /**
     * 预正式环境
     */
    public static final int INT_PRE_FORMAL = 5;
    
    /**
     * 网络状态：连接状态的key
     */
    public static final String KEY_IS_NETWORK_CONNECTIVITY = "key_is_network_connection";
    
    /**
     * 徽标：消息类型
     * 仅仅更新红点
     */
    public enum TYPE_BADGET {
        /**
         * Only two badge states exist: a message is waiting, or none is.
         */
        HAVE_MSG,
        NOT_MSG
        }

    /**
     * 同步消息：有消息
     */
    public static final String KEY_EVENT_REGISTER_SYNC = "1";

    /**
     * 异步消息：有消息
     */
    public static final String KEY_EVENT_REGISTER_ASYNC = "1";

    /**
     * 环境类型
     */
    public enum ENV_TYPE {
        /**
         * Ordinals here do not follow the INT_ codes. FORMAL has ordinal 4 while INT_FORMAL is 8,
         * and PRE_FORMAL comes last with ordinal 7 while INT_PRE_FORMAL is 5. Converting between
         * the two therefore needs an explicit mapping rather than ordinal(), and inserting a
         * constant before PRE_FORMAL would shift its ordinal.
         */
        DEV,
        TEST,
        PRESSUER_TEST,
        INTEGRATION,
        FORMAL,
        FORMAL_B,
        /**
         * 查询失败，处于未知状态
         */
        UNKNOWN,
        
        /**
         * 预正式
         */
        PRE_FORMAL
    }

    /**
     * KEY：登录事件
     */
    public static final String KEY_ADAPTER_LONIN_EVENT = "KEY_ADAPTER_LONIN_EVENT";

    /**
     * KEY：退出登录事件
     */
    public static final String KEY_ADAPTER_LONIN_OUT_EVENT = "KEY_ADAPTER_LONIN_OUT_EVENT";


    /**
     * 协议类型.
     * 
     */
    public enum TYPE_PROTOCOL {

        /**
         * Each constant stores the matching protocol key, so COMPONENT maps to "cmp" and HTML maps
         * to "html".
         */
        COMPONENT(KEY_COMPONENT_MANAGER),
        HTML(KEY_HTML_PAGE_MANAGER);

        private String mType;
        private TYPE_PROTOCOL(String type) {
            this.mType = type;
        }

        /**
         * Returns the key, not the constant name: HTML.toString() gives "html" while HTML.name()
         * still gives "HTML". Code that compares against the protocol keys must use toString.
         */
        @Override
        public String toString() {
            return this.mType;
        }

    }

}
