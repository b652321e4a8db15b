/*
 * Mutable record of one event handler declared in configuration. It holds the event name, the id
 * of the handling component, the handler method name and a synchronous-registration flag. The
 * setters fill it in field by field and toString prints all four values.
 */
package com.nd.smartcan.appfactory.component;

/**
 * 配置文件中声明的一个事件处理者：事件名称、处理组件id、处理函数名，以及是否同步注册
 */
public final class HandlerEventInfo {

    private String mWantReristerEventName;
    private boolean isSyncRegister;
    private String handlerEventDealWithMethod;
    private String wantReristerId;

    public String getmWantReristerEventName() {
        return mWantReristerEventName;
    }

    public void setmWantReristerEventName(String eventName) {
        mWantReristerEventName = eventName;
    }

    public boolean isSyncRegister() {
        return isSyncRegister;
    }

    public void setIsSyncRegister(boolean isSync) {
        isSyncRegister = isSync;
    }

    public String getHandlerEventDealWithMethod() {
        return handlerEventDealWithMethod;
    }

    public void setHandlerEventDealWithMethod(String method) {
        handlerEventDealWithMethod = method;
    }

    public String getWantReristerId() {
        return wantReristerId;
    }

    public void setWantReristerId(String id) {
        wantReristerId = id;
    }

    @Override
    public String toString() {
        // Prints unset fields as "null"; the sync flag defaults to false.
        return "HandlerEventInfo{event=" + mWantReristerEventName + ", component=" + wantReristerId
                + ", handler=" + handlerEventDealWithMethod + ", sync=" + isSyncRegister + "}";
    }
}
