/*
 * First switches the picker to page 3 through access$3600, then sends one status request whose
 * kind access$1800 picks.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import com.tencent.mobileqq.activity.SelectMemberActivity;
import com.tencent.mobileqq.app.FriendListHandler;
import com.tencent.mobileqq.app.HrtxBusinessHandler;

/**
 * The colleagues button of the member picker: opens the colleague page and asks for the online
 * states its rows may change with, by the large-capacity query when the organisation has more
 * than 500 licences, else with the online friends.
 */
public class OrganizationButtonClickListener implements View.OnClickListener
{
    final SelectMemberActivity activity;

    public OrganizationButtonClickListener(SelectMemberActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Page 3 is the one the layout and animation listeners treat as the colleagues.
        SelectMemberActivity.access$3600(activity, 3, null, null);
        if (SelectMemberActivity.access$1800(activity))
        {
            // The preferences file is named after the account and opened in mode 0, private. A
            // missing corp_uin or licence_num is sent as 0.
            SharedPreferences pref = activity.getSharedPreferences(activity.app.getAccount(), 0);
            ((HrtxBusinessHandler) activity.app.getBusinessHandler("HrtxBusiness"))
                    .queryLargeCapacityStatus(pref.getLong("corp_uin", 0L), pref.getLong("licence_num", 0L));
        } else
        {
            ((FriendListHandler) activity.app.getBusinessHandler("friendlist")).requestOnlineFriends(activity.app.getAccount());
        }
    }
}
