/*
 * Drives the first load and the reveal of the troop member list from layout passes on page 2. The
 * first pass marks the adapter loaded and sends handler message 0. A later pass, after
 * TroopHandler has marked the adapter ready, hides the loading mark and shows the index.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.widget.PinnedDividerListView;

/**
 * The member picker's member list was laid out on a troop's page: the first time, its stored
 * members are read in; once they are in, the title's spinner stops and the letter index shows.
 */
public class TroopMemberLayoutListener implements PinnedDividerListView.OnLayoutListener
{
    final SelectMemberActivity activity;

    public TroopMemberLayoutListener(SelectMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLayoutChanged(View view, int left, int top, int right, int bottom)
    {
        SelectMemberActivity.TroopMemberAdapter adapter = activity.troopMemberAdapter;
        if (activity.currentPage != 2 || adapter == null)
        {
            return;
        }
        if (!SelectMemberActivity.TroopMemberAdapter.isLoaded(adapter))
        {
            // Marking the adapter loaded before sending stops repeated layouts from queuing more
            // loads.
            SelectMemberActivity.TroopMemberAdapter.markLoaded(adapter);
            SelectMemberActivity.TroopMemberAdapter.getHandler(adapter).sendEmptyMessage(0);
        } else if (SelectMemberActivity.TroopMemberAdapter.isReady(adapter) && activity.indexView.getVisibility() != View.VISIBLE)
        {
            activity.hideLoading();
            activity.indexView.setVisibility(View.VISIBLE);
        }
    }
}
