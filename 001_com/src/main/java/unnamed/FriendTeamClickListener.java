/*
 * Opens frame 6 for the tapped group, passing the group's id as friend_team_id and its name as
 * group_name in a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.tencent.mobileqq.data.Groups;

class FriendTeamClickListener implements View.OnClickListener {
    final FriendTeamAdapter adapter;
    final int position;

    FriendTeamClickListener(FriendTeamAdapter friendTeamAdapter, int pos) {
        adapter = friendTeamAdapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        Bundle args = new Bundle();
        // The group is fetched from the adapter at click time, so it reflects the list as it is
        // then.
        args.putInt("friend_team_id", ((Groups) adapter.getItem(position)).group_id);
        args.putString("group_name", ((Groups) adapter.getItem(position)).group_name);
        adapter.frame.frameManager.switchToFrame(6, args);
    }
}
