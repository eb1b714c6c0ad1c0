/*
 * Reuses the end-of-slide switching of PageInAnimationListener and changes only which view each
 * page number picks.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * Once the member picker's previous page has slid back in, the flipper shows it: page 1 is the
 * troop list, page 0 the contacts.
 */
public class PageOutAnimationListener extends PageInAnimationListener
{
    public PageOutAnimationListener(SelectMemberActivity activity, int page)
    {
        super(activity, page);
    }

    @Override
    View pageView()
    {
        // Any page but 1 gives the contact list.
        return page == 1 ? activity.troopList : activity.contactList;
    }
}
