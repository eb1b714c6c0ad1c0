package unnamed;

import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * The search panel's cancel button closes the panel.
 */
public class CancelSearchClickListener extends ResultLayoutClickListener
{
    public CancelSearchClickListener(SelectMemberActivity activity)
    {
        super(activity);
    }
}
