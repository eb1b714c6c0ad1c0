/*
 * A single callback: whether the sign-in succeeded, and a Bundle with the answer's data.
 */
package com.tencent.mobileqq.app.bmqq;

import android.os.Bundle;

/**
 * Hears the answer of the sign-in at the enterprise server (BmqqBusinessHandler.loginBmqqServer).
 */
public interface BmqqBusinessHandler$LoginBmqqServerListener
{
    void onLoginBmqqServer(boolean isSuccess, Bundle data);
}
