/*
 * Reacts to one event from the phone contact binding: a successful match reloads the recommended
 * contacts.
 */
package unnamed;

import android.os.Bundle;

import com.tencent.mobileqq.activity.RecommendContactActivity;
import com.tencent.mobileqq.app.PhoneContactManagerImp;
import com.tencent.mobileqq.model.PhoneContactManager;
import com.tencent.mobileqq.phonecontact.ContactBindObserver;

/**
 * Once the phone's contacts were matched at the back end, the recommendations are read again.
 */
public class ContactBindListener extends ContactBindObserver
{
    final RecommendContactActivity activity;
    final PhoneContactManager manager;

    public ContactBindListener(RecommendContactActivity activity, PhoneContactManager manager)
    {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void onReceive(int type, boolean isSuccess, Bundle bundle)
    {
        // Other event types, and failed matches, leave the current list untouched.
        if (type == PhoneContactManagerImp.TYPE_MATCHED && isSuccess)
        {
            activity.loadRecommendMsgs();
        }
    }
}
