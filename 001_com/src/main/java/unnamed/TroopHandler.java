/*
 * Rebuilds the troop member list on the main looper, so the lists are swapped and the adapter
 * refreshed on the UI thread. Every message takes the same path, whatever its what value: it loads
 * the index for the adapter's group code, installs its parts, marks the adapter ready and notifies
 * the list.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * Message 0 (re)reads the troop's stored members into the member picker's troop member list,
 * sorted into letter sections, and marks the list ready.
 */
public class TroopHandler extends Handler
{
    final SelectMemberActivity.TroopMemberAdapter adapter;

    public TroopHandler(SelectMemberActivity.TroopMemberAdapter adapter)
    {
        super(Looper.getMainLooper());
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg)
    {
        Object[] index = SelectMemberActivity.TroopMemberAdapter.loadMemberIndex(adapter, SelectMemberActivity.TroopMemberAdapter.getGroupCode(adapter));
        // Only a four-part result (members, letter map, section positions, section letters) is
        // installed. Any other length keeps the old lists, but the adapter is still marked ready,
        // so the layout listener can stop the spinner.
        if (index.length == 4)
        {
            SelectMemberActivity.TroopMemberAdapter.setMembers(adapter, (java.util.List) index[0]);
            SelectMemberActivity.TroopMemberAdapter.setIndexMap(adapter, (java.util.LinkedHashMap) index[1]);
            SelectMemberActivity.TroopMemberAdapter.setIndexPositions(adapter, (int[]) index[2]);
            SelectMemberActivity.TroopMemberAdapter.setIndexChars(adapter, (char[]) index[3]);
        }
        SelectMemberActivity.TroopMemberAdapter.markReady(adapter);
        adapter.notifyDataSetChanged();
    }
}
