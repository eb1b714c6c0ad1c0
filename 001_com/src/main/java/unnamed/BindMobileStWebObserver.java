/*
 * Completes the bind-mobile request from BindMobileSheetListener. It opens the page at the
 * returned URL, then clears the data-ready flag so the next click can send a new request.
 */
package unnamed;

import com.tencent.bmqq.activity.BmqqProfileActivity;

import mqq.observer.AccountObserver;

class BindMobileStWebObserver extends AccountObserver
{
    final BindMobileSheetListener listener;

    BindMobileStWebObserver(BindMobileSheetListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onUpdateSTwxWeb(String url)
    {
        BmqqProfileActivity.openBindMobilePage(listener.activity, url);
        BmqqProfileActivity.setDataReady(listener.activity, false);
    }
}
