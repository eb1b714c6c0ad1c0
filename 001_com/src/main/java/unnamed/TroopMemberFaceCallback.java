/*
 * Keeps the troop member adapter for an image worker callback and overrides nothing, so a finished
 * face load triggers no extra work such as a list refresh.
 */
package unnamed;

import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.util.ImageWorker;

/**
 * Hears the load of a face in the member picker's troop member row; the worker shows the face itself, so
 * there is nothing more to do when it comes.
 */
public class TroopMemberFaceCallback implements ImageWorker.Callback
{
    final SelectMemberActivity.TroopMemberAdapter adapter;

    public TroopMemberFaceCallback(SelectMemberActivity.TroopMemberAdapter adapter)
    {
        this.adapter = adapter;
    }
}
