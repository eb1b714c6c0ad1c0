/*
 * Carries the adapter whose faces are being loaded. No callback method is implemented here, so the
 * object only holds that adapter.
 */
package unnamed;

import android.widget.ExpandableListAdapter;

import com.tencent.extension.ShareSelectionFriendListAdapter;
import com.tencent.mobileqq.adapter.SelectMemberListAdapter;
import com.tencent.mobileqq.util.ImageWorker;

/**
 * Hears the load of a friend's face in the member picker's or the share screen's friend groups;
 * the worker shows the face itself, so there is nothing more to do when it comes.
 */
public class AvatarLoadCallback implements ImageWorker.Callback
{
    /**
     * Typed as ExpandableListAdapter so that the adapter from either constructor fits; each
     * constructor sets it once.
     */
    final ExpandableListAdapter adapter;

    public AvatarLoadCallback(SelectMemberListAdapter adapter)
    {
        this.adapter = adapter;
    }

    public AvatarLoadCallback(ShareSelectionFriendListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
