/*
 * Receives the server's reply bundle, pulls the uin and raw data out of it, decodes the data
 * through the BmqqBusinessHandler accessors and always reports the outcome back to that handler.
 */
package unnamed;

import android.os.Bundle;

import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler;

import mqq.observer.BusinessObserver;

/**
 * Hears the enterprise server's answer to the sign-in frame (QQAppInterface.loginBmqqServer) and
 * hands it, decoded, to the enterprise handler.
 */
public class LoginServerObserver implements BusinessObserver
{
    private final BmqqBusinessHandler handler;

    public LoginServerObserver(BmqqBusinessHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void onReceive(int type, boolean isSuccess, Bundle bundle)
    {
        String uin = bundle.getString("uin");
        byte[] data = bundle.getByteArray("data");
        // Decoding happens only for a successful reply that carries data; a failure or a missing
        // byte array passes a null result on, with isSuccess unchanged.
        Bundle result = isSuccess && data != null ? BmqqBusinessHandler.accessDecodeLoginCSServer(handler, data, uin) : null;
        BmqqBusinessHandler.accessOnLoginCSServerResp(handler, isSuccess, uin, result);
    }
}
