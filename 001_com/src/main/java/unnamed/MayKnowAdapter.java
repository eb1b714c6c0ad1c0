/*
 * Adapter over the add-friend screen's mayKnowList that shows each entry's nick in a plain
 * TextView, capped at MAX_SHOWN rows.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.mobileqq.activity.AddFriendActivity;

import SummaryCard.SearchInfo;

/**
 * The may-know grid of the add-friend screen: the first eight people, by nick.
 */
public class MayKnowAdapter extends BaseAdapter
{
    private static final int MAX_SHOWN = 8;

    final AddFriendActivity activity;

    public MayKnowAdapter(AddFriendActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        // Example: twelve entries give 8 rows, three give 3, and an empty list gives none.
        return Math.min(MAX_SHOWN, activity.mayKnowList.size());
    }

    @Override
    public Object getItem(int position)
    {
        return activity.mayKnowList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled view is reused only when it is a TextView; anything else is replaced by a new
        // one.
        TextView name = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        name.setText(((SearchInfo) getItem(position)).strNick);
        return name;
    }
}
