/*
 * Installs a new list of recommendations on the activity, attaches the shared adapter on the first
 * run only, refreshes it, and shows the empty view exactly when the list is empty.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.RecommendContactActivity;
import com.tencent.mobileqq.data.RecommendContactMsg;

import java.util.List;

/**
 * Shows the recommendations read: the list gets its adapter once it has them, and says so when
 * there are none.
 */
public class UpdateRunnable implements Runnable
{
    final RecommendContactActivity activity;
    final List<RecommendContactMsg> msgs;

    public UpdateRunnable(RecommendContactActivity activity, List<RecommendContactMsg> msgs)
    {
        this.activity = activity;
        this.msgs = msgs;
    }

    @Override
    public void run()
    {
        // The list is stored before notifyDataSetChanged, so the refresh happens after the new
        // list is in place.
        activity.recommendMsgs = msgs;
        if (activity.listView.getAdapter() == null)
        {
            activity.listView.setAdapter(activity.adapter);
        }
        activity.adapter.notifyDataSetChanged();
        activity.noResultView.setVisibility(msgs.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
