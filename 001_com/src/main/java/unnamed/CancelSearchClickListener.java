package unnamed;

import android.view.View;

import com.tencent.extension.ShareActivity;
import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * The search panel's cancel button closes the panel (the member picker's; the share screen's is a
 * dialog, which it dismisses).
 */
public class CancelSearchClickListener extends ResultLayoutClickListener
{
    private final ShareActivity shareActivity;

    public CancelSearchClickListener(SelectMemberActivity activity)
    {
        super(activity);
        this.shareActivity = null;
    }

    public CancelSearchClickListener(ShareActivity activity)
    {
        super(null);
        this.shareActivity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (shareActivity != null)
        {
            shareActivity.searchDialog.dismiss();
        } else
        {
            super.onClick(v);
        }
    }
}
