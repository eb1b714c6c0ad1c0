/*
 * Clears the screen's pending mark for the more-information page and opens the page with the
 * ticket, unless the ticket is missing or the screen is closing.
 */
package unnamed;

import com.tencent.mobileqq.activity.DetailProfileActivity2;

import mqq.observer.AccountObserver;

/**
 * With the account's web ticket, the more-information page opens; a later tap may ask again.
 */
public class StWebUpdateCallback extends AccountObserver
{
    final DetailProfileActivity2 activity;

    public StWebUpdateCallback(DetailProfileActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public void onUpdateSTwxWeb(String stwxweb)
    {
        // The mark is cleared before the ticket is checked, so even a null ticket lets the next
        // tap ask again.
        DetailProfileActivity2.setMoreInfoPending(activity, false);
        // A screen that is finishing opens nothing.
        if (stwxweb != null && !activity.isFinishing())
        {
            DetailProfileActivity2.openMoreDetailPage(activity, stwxweb);
        }
    }
}
