/*
 * Runs on the main looper, so the adapter's fields change and its list refreshes on the UI thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mobileqq.activity.SelectMemberActivity;

/**
 * Message 0 (re)reads the organisation's colleagues into the member picker's colleague list,
 * sorted into letter sections, and marks the list ready.
 */
public class OrgHandler extends Handler
{
    final SelectMemberActivity.OrgMemberAdapter adapter;

    public OrgHandler(SelectMemberActivity.OrgMemberAdapter adapter)
    {
        super(Looper.getMainLooper());
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // msg.what is not checked, so any message rereads the list. The result counts only when it
        // has exactly four parts: members, index map, section positions and their letters.
        Object[] index = SelectMemberActivity.OrgMemberAdapter.loadIndexData(adapter);
        if (index.length == 4)
        {
            SelectMemberActivity.OrgMemberAdapter.setMembers(adapter, (java.util.List) index[0]);
            SelectMemberActivity.OrgMemberAdapter.setIndexMap(adapter, (java.util.LinkedHashMap) index[1]);
            SelectMemberActivity.OrgMemberAdapter.setIndexPositions(adapter, (int[]) index[2]);
            SelectMemberActivity.OrgMemberAdapter.setIndexChars(adapter, (char[]) index[3]);
        }
        // Any other result keeps the earlier data but still marks the list ready and refreshes it.
        SelectMemberActivity.OrgMemberAdapter.markReady(adapter);
        adapter.notifyDataSetChanged();
    }
}
