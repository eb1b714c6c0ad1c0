/*
 * Receives the web-token URL requested when the uin row is tapped. It opens the detail page with
 * that URL and clears data-ready so the row accepts taps again.
 */
package unnamed;

import com.tencent.bmqq.activity.BmqqProfileActivity;

import mqq.observer.AccountObserver;

class ProfileStWebObserver extends AccountObserver
{
    final ProfileClickListener listener;

    ProfileStWebObserver(ProfileClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onUpdateSTwxWeb(String stWebHttp)
    {
        listener.activity.openDetailPage(stWebHttp); // 触摸uin时展现Web详细信息
        BmqqProfileActivity.setDataReady(listener.activity, false);
    }
}
