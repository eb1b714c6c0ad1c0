/*
 * Keeps no state: the handler passed in is dropped, so this class adds nothing to the callbacks it
 * inherits from ContactBindObserver.
 */
package unnamed;

import com.tencent.mobileqq.app.QQInitHandler;
import com.tencent.mobileqq.phonecontact.ContactBindObserver;

/**
 * The start-up run's ear for contact binding, which the back end does not keep (see
 * ContactBindObserver).
 */
public class QQInitContactBindObserver extends ContactBindObserver
{
    public QQInitContactBindObserver(QQInitHandler handler)
    {
    }
}
