/*
 * One cancel listener for three search panels. The constructor decides which of the two fields is
 * set, and the click closes the online friends' dialog or the share screen's dialog, or falls back
 * to ResultLayoutClickListener for the member picker.
 */
package unnamed;

import android.view.View;

import com.tencent.extension.ShareActivity;
import com.tencent.mobileqq.activity.OnlineFriendsActivity;
import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * The search panel's cancel button closes the panel (the member picker's; the share screen's is a
 * dialog, which it dismisses).
 */
public class CancelSearchClickListener extends ResultLayoutClickListener
{
    /**
     * At most one of these two fields is non-null; when both are null, this is the member picker's
     * listener.
     */
    private final ShareActivity shareActivity;
    private final OnlineFriendsActivity.SearchDialog searchDialog;

    public CancelSearchClickListener(SelectMemberActivity activity)
    {
        super(activity);
        this.shareActivity = null;
        this.searchDialog = null;
    }

    /** The online friends' search, which the button closes. */
    public CancelSearchClickListener(OnlineFriendsActivity.SearchDialog searchDialog)
    {
        // The base class gets null here and in the share constructor, because its click is only
        // reached when both fields are null.
        super(null);
        this.shareActivity = null;
        this.searchDialog = searchDialog;
    }

    public CancelSearchClickListener(ShareActivity activity)
    {
        super(null);
        this.shareActivity = activity;
        this.searchDialog = null;
    }

    @Override
    public void onClick(View v)
    {
        // Checked in this order, so the member picker reaches the base click only when both fields
        // are null.
        if (searchDialog != null)
        {
            searchDialog.dismiss();
        } else if (shareActivity != null)
        {
            shareActivity.searchDialog.dismiss();
        } else
        {
            // The base listener, built with the member picker, handles that panel.
            super.onClick(v);
        }
    }
}
