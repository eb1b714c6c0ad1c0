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
    protected String tag = getClass().getSimpleName();

    public BusinessHandler(QQAppInterface app)
    {
        this.app = app;
    }

    /**
     * The kind of observer that this handler's notifications are for.
     */
    protected abstract Class<? extends BusinessObserver> observerClass();

    public abstract void onReceive(ToServiceMsg req, FromServiceMsg res, Object data);

    public ToServiceMsg createToServiceMsg(String cmd)
    {
        return new ToServiceMsg("mobileqq.service", app.getCurrentAccountUin(), cmd);
    }

    public void send(ToServiceMsg msg)
    {
        app.sendToService(msg);
    }

    public void notifyUI(int type, boolean isSuccess, Object data)
    {
        app.notifyObservers(observerClass(), type, isSuccess, data);
    }
}
