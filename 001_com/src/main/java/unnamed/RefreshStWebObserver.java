/*
 * Completes the detail-page request from RefreshSheetListener. It opens the page with the returned
 * URL and clears data-ready so another request can be made.
 */
package unnamed;

import com.tencent.bmqq.activity.BmqqProfileActivity;

import mqq.observer.AccountObserver;

class RefreshStWebObserver extends AccountObserver
{
    final RefreshSheetListener listener;

    RefreshStWebObserver(RefreshSheetListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onUpdateSTwxWeb(String stWebHttp)
    {
        listener.activity.openDetailPage(stWebHttp); // 展示详细信息
        BmqqProfileActivity.setDataReady(listener.activity, false);
    }
}
