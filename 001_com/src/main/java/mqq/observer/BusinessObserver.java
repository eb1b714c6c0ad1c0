/*
 * One callback for every request's result: a type code, a success flag and a bundle of values.
 */
package mqq.observer;

import android.os.Bundle;

/**
 * Receives the result of a request made through the account's runtime or one of its managers.
 */
public interface BusinessObserver
{
    void onReceive(int type, boolean isSuccess, Bundle bundle);
}
