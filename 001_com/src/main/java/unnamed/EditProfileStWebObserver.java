/*
 * Finishes the mobile-binding request sent from EditProfileSheetListener. It opens the bind page
 * with the returned URL, then clears data-ready so the item can be used again.
 */
package unnamed;

import com.tencent.bmqq.activity.BmqqProfileActivity;

import mqq.observer.AccountObserver;

class EditProfileStWebObserver extends AccountObserver
{
    final EditProfileSheetListener listener;

    EditProfileStWebObserver(EditProfileSheetListener listener)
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
