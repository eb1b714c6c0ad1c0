/*
 * View holder fields set when a group row is built and read when it is rebound. groupPosition
 * records the row's group index.
 */
package unnamed;

import android.widget.TextView;

/**
 * A fast-reply group's row (FastReplyExpandableListAdapter): its name and its count of replies.
 */
public class GroupViewHolder
{
    public TextView nameView;
    public TextView countView;
    public int groupPosition;
}
