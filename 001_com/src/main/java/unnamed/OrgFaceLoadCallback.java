/*
 * Stores the adapter it is given and adds no method of its own, so it does nothing beyond what
 * ImageWorker.Callback already defines.
 */
package unnamed;

import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.util.ImageWorker;

/**
 * Hears the load of a face in the member picker's colleague row; the worker shows the face itself, so
 * there is nothing more to do when it comes.
 */
public class OrgFaceLoadCallback implements ImageWorker.Callback
{
    final SelectMemberActivity.OrgMemberAdapter adapter;

    public OrgFaceLoadCallback(SelectMemberActivity.OrgMemberAdapter adapter)
    {
        this.adapter = adapter;
    }
}
