package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.OnlineFriendsActivity;
import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * The search panel's cancel button closes the panel; the online friends' search's closes the
 * search.
 */
public class CancelSearchClickListener extends ResultLayoutClickListener
{
    final OnlineFriendsActivity.SearchDialog searchDialog;

    public CancelSearchClickListener(SelectMemberActivity activity)
    {
        super(activity);
        this.searchDialog = null;
    }

    public CancelSearchClickListener(OnlineFriendsActivity.SearchDialog searchDialog)
    {
        super(null);
        this.searchDialog = searchDialog;
    }

    @Override
    public void onClick(View v)
    {
        if (searchDialog != null)
        {
            searchDialog.dismiss();
        } else
        {
            super.onClick(v);
        }
    }
}
