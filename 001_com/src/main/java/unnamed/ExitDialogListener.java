/*
 * Reuses DialogNegativeListener unchanged for the tag screen; all behaviour comes from that
 * superclass and the activity it is given.
 */
package unnamed;

import com.tencent.mobileqq.activity.FriendSetTagActivity;

/**
 * The tag screen's warning that going back keeps no change: back it goes, unchanged, as on giving
 * up the save.
 */
public class ExitDialogListener extends DialogNegativeListener
{
    public ExitDialogListener(FriendSetTagActivity activity)
    {
        super(activity);
    }
}
