/*
 * Reacts to each layout of the list, but only page 3 with an adapter counts.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.widget.PinnedDividerListView;

/**
 * The member picker's member list was laid out on the colleague page: the first time, the
 * colleagues are read in; once they are in, the letter index shows.
 */
public class OrgMemberLayoutListener implements PinnedDividerListView.OnLayoutListener
{
    final SelectMemberActivity activity;

    public OrgMemberLayoutListener(SelectMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLayoutChanged(View view, int left, int top, int right, int bottom)
    {
        SelectMemberActivity.OrgMemberAdapter adapter = activity.orgAdapter;
        if (activity.currentPage != 3 || adapter == null)
        {
            return;
        }
        // The adapter is marked loaded before message 0 is sent, so layouts that follow while the
        // read runs do not send it again.
        if (!SelectMemberActivity.OrgMemberAdapter.isLoaded(adapter))
        {
            SelectMemberActivity.OrgMemberAdapter.markLoaded(adapter);
            SelectMemberActivity.OrgMemberAdapter.getHandler(adapter).sendEmptyMessage(0);
        } else if (SelectMemberActivity.OrgMemberAdapter.isReady(adapter) && activity.indexView.getVisibility() != View.VISIBLE)
        {
            // Once the read has marked the adapter ready, a later layout shows the index; an index
            // that is already visible is left alone.
            activity.indexView.setVisibility(View.VISIBLE);
        }
    }
}
