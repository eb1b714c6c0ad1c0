package unnamed;

import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * The search field above the member picker's member list: as the one in its contact list header,
 * a touch on it opens the search panel, which searches the page shown.
 */
public class SearchBoxTouchListener extends SearchEditTouchListener
{
    public SearchBoxTouchListener(SelectMemberActivity activity)
    {
        super(activity);
    }
}
