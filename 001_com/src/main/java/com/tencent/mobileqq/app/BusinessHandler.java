/*
 * Base for the handlers of each area. Requests are built with createToServiceMsg and sent through
 * the runtime; replies arrive in onReceive. Results go to every registered observer of the class
 * that observerClass returns.
 */
package com.tencent.mobileqq.app;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

/**
 * Sends one area's requests to the back end, handles the replies in onReceive and tells the area's
 * observers (those of observerClass) with notifyUI.
 */
public abstract class BusinessHandler
{
    protected QQAppInterface app;
    /** The same runtime, under the name some handlers use. */
    protected QQAppInterface appRuntime;
    /**
     * Each subclass gets its own simple class name, used as its log tag.
     */
    protected String tag = getClass().getSimpleName();

    public BusinessHandler(QQAppInterface app)
    {
        this.app = app;
        this.appRuntime = app;
    }

    public QQAppInterface getApp()
    {
        return app;
    }

    /**
     * Sends a request whose body is a protobuf message, written whole to its WUP buffer.
     */
    public void sendPbReq(ToServiceMsg msg)
    {
        send(msg);
    }

    /**
     * The kind of observer that this handler's notifications are for.
     */
    protected abstract Class<? extends BusinessObserver> observerClass();

    public abstract void onReceive(ToServiceMsg req, FromServiceMsg res, Object data);

    public ToServiceMsg createToServiceMsg(String cmd)
    {
        // Every request is addressed to the same service and carries the current account's uin.
        return new ToServiceMsg("mobileqq.service", app.getCurrentAccountUin(), cmd);
    }

    /**
     * A request that keeps the observer (attribute "observer") for the handler that answers it.
     */
    public ToServiceMsg createToServiceMsg(String cmd, BusinessObserver observer)
    {
        ToServiceMsg msg = createToServiceMsg(cmd);
        // Kept in the request itself, so the handler can find the observer when the reply comes
        // back.
        msg.addAttribute("observer", observer);
        return msg;
    }

    public void send(ToServiceMsg msg)
    {
        app.sendToService(msg);
    }

    public void notifyUI(int type, boolean isSuccess, Object data)
    {
        // Only observers of this handler's observer class are notified.
        app.notifyObservers(observerClass(), type, isSuccess, data);
    }

    /**
     * Tells this handler's observers that a list was loaded; as notifyUI unless a handler tells
     * more observers.
     */
    public void notifyListUpdate(int type, boolean isSuccess, Object data)
    {
        notifyUI(type, isSuccess, data);
    }
}
