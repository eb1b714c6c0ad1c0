package com.tencent.mobileqq.app.proxy;

/**
 * Receives proxy events identified only by an int type code.
 */
public interface ProxyObserverInterface {

    /**
     * 代理事件通知
     * @param type 事件类型
     */
    void onProxyEvent(int type);

}
