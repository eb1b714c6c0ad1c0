package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.tencent.mobileqq.activity.ForwardSelectionActivity;
import com.tencent.mobileqq.app.QQServiceEntry;

/**
 * A friend tapped in the forward screen: the dialog to forward to him opens, unless one is open.
 */
public class ChildClickListener implements ExpandableListView.OnChildClickListener
{
    final ForwardSelectionActivity forwardActivity;

    public ChildClickListener(ForwardSelectionActivity activity)
    {
        this.forwardActivity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        if (forwardActivity.forwardDialog == null || !forwardActivity.forwardDialog.isShowing())
        {
            QQServiceEntry.Tag friend = (QQServiceEntry.Tag) v.getTag();
            forwardActivity.forwardDialog = forwardActivity.createForwardDialog(friend.uin, 0, friend.name);
            forwardActivity.forwardDialog.show();
        }
        return true;
    }
}
