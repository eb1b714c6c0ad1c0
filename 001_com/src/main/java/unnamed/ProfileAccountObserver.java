/*
 * Account callback created by ProfileBusinessObserver after an unbind result that asks to modify.
 * When the web ticket update arrives, it opens the bind-mobile page with that ticket and clears
 * the profile's data-ready flag.
 */
package unnamed;

import com.tencent.bmqq.activity.BmqqProfileActivity;

import mqq.observer.AccountObserver;

class ProfileAccountObserver extends AccountObserver{
    final ProfileBusinessObserver observer;
    
	ProfileAccountObserver(ProfileBusinessObserver profilebusinessobserver)  {
        observer = profilebusinessobserver;
    }

    @Override
    public void onUpdateSTwxWeb(String s) {
        BmqqProfileActivity.openBindMobilePage(observer.activity,s);
		// Clearing the flag lets a later unbind result request a new ticket again.
		BmqqProfileActivity.setDataReady(observer.activity, false);
    }


}
