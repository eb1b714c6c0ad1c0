/*
 * Binds a servlet to its account's channel when init runs, and sends requests through that
 * channel, looked up again by account on each send. The coder hooks pass bytes and replies through
 * unchanged, so a subclass implements only service and onReceive.
 */
package mqq.app;

import android.content.Intent;

import com.tencent.common.app.AppInterface;
import com.tencent.common.app.BaseProtocolCoder;
import com.tencent.mobileqq.service.MobileQQService;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

/**
 * A servlet of one of the account's runtimes. Made by AbsAppInter.startServlet, it joins the
 * account's channel (MobileQQService) as the coder of its service: it sends its requests there as
 * their own bytes and hears the replies and the pushes of its service.
 */
public abstract class MSFServlet extends BaseProtocolCoder
{
    /**
     * Null until init runs; sendToMSF reads its account, so init must come first.
     */
    private AppInterface runtime;

    public void init(AppInterface runtime)
    {
        this.runtime = runtime;
        MobileQQService channel = MobileQQService.of(runtime.getAccount());
        // With no channel for the account, the servlet is never added and hears nothing.
        if (channel != null)
        {
            channel.addCoder(this);
        }
    }

    public AppInterface getAppRuntime()
    {
        return runtime;
    }

    /**
     * Does what the intent asks.
     */
    public abstract void service(Intent intent);

    /**
     * A reply (with its request) or a push (with none) of the servlet's service.
     */
    public abstract void onReceive(ToServiceMsg req, FromServiceMsg res);

    public void sendToMSF(ToServiceMsg req)
    {
        // Looked up on every send, so a missing channel drops the request without an error.
        MobileQQService channel = MobileQQService.of(runtime.getAccount());
        if (channel != null)
        {
            channel.sendToService(req);
        }
    }

    @Override
    public byte[] encodeRequest(ToServiceMsg msg)
    {
        // The request's own buffer goes out as it is; the servlet does no encoding.
        return msg.getWupBuffer();
    }

    @Override
    public Object decodeResponse(ToServiceMsg msg, FromServiceMsg res)
    {
        return res;
    }

    @Override
    public void onResponse(ToServiceMsg msg, FromServiceMsg res)
    {
        // Hands the undecoded reply to the subclass.
        onReceive(msg, res);
    }
}
