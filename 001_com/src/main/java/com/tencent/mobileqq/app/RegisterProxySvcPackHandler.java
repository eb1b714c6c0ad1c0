/*
 * Fills the handler's place and does no work of its own. start, reset and onReceive are empty, and
 * the handler never calls its observers.
 */
package com.tencent.mobileqq.app;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

/**
 * Registers the client for the back end's pushes ("RegisterProxySvcPack"). The back end takes a
 * client as registered from the first request on the account's channel, which the start-up steps
 * make, so registering has no command of its own and nothing to undo.
 */
public class RegisterProxySvcPackHandler extends BusinessHandler
{
    public RegisterProxySvcPackHandler(QQAppInterface app)
    {
        super(app);
    }

    @Override
    protected Class<? extends BusinessObserver> observerClass()
    {
        // Plain BusinessObserver, since this handler sends no updates of its own.
        return BusinessObserver.class;
    }

    public void reset()
    {
    }

    public void start()
    {
    }

    @Override
    public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data)
    {
    }
}
