/*
 * One callback carries the sign-in's outcome as a flag and the reply as an untyped object.
 */
package com.tencent.mobileqq.app.bmqq;

/**
 * Hears the answer of the sign-in at the CRM server (BmqqBusinessHandler.loginCrmServer).
 */
public interface BmqqBusinessHandler$LoginCrmServerListener
{
    void onLoginCrmServer(boolean isSuccess, Object data);
}
