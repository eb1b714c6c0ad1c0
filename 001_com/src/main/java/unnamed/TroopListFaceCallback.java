/*
 * Only keeps a reference to the troop list adapter. The class overrides nothing, so all callback
 * behaviour comes from ImageWorker.Callback as declared.
 */
package unnamed;

import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.util.ImageWorker;

/**
 * Hears the load of a face in the member picker's troop list row; the worker shows the face itself, so
 * there is nothing more to do when it comes.
 */
public class TroopListFaceCallback implements ImageWorker.Callback
{
    final SelectMemberActivity.TroopListAdapter3 adapter;

    public TroopListFaceCallback(SelectMemberActivity.TroopListAdapter3 adapter)
    {
        this.adapter = adapter;
    }
}
