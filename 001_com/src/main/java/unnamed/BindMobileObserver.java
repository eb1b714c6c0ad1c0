/*
 * Account callback for the profile page's bind-mobile item. When the web token update delivers a
 * URL, it opens the bind-mobile page with that URL.
 */
package unnamed;

import com.tencent.bmqq.activity.BmqqProfileActivity;

import mqq.observer.AccountObserver;

class BindMobileObserver extends AccountObserver
{
    final ProfileClickListener listener;

    BindMobileObserver(ProfileClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onUpdateSTwxWeb(String url)
    {
        BmqqProfileActivity.openBindMobilePage(listener.activity, url);
    }
}
