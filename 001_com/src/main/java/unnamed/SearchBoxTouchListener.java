/*
 * Touch listener with two modes. Built for the member picker, it keeps the parent's behaviour;
 * built for the share screen, it gives the parent null and handles the touch itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.extension.ShareActivity;
import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * The search field above the member picker's member list: as the one in its contact list header,
 * a touch on it opens the search panel, which searches the page shown. On the share screen the
 * touch opens its search dialog.
 */
public class SearchBoxTouchListener extends SearchEditTouchListener
{
    private final ShareActivity shareActivity;

    public SearchBoxTouchListener(SelectMemberActivity activity)
    {
        super(activity);
        this.shareActivity = null;
    }

    public SearchBoxTouchListener(ShareActivity activity)
    {
        // The parent's activity is null in this mode. onTouch never reaches the parent then,
        // because shareActivity is set.
        super(null);
        this.shareActivity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (shareActivity == null)
        {
            return super.onTouch(v, event);
        }
        // Only ACTION_UP opens the dialog, so the press and its moves do not open it again.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            shareActivity.showSearchDialog();
        }
        // Every event is consumed, so the field's own touch handling does not run.
        return true;
    }
}
