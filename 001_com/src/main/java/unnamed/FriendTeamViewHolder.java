/*
 * Caches the button of one group row so it can be reused across binds.
 */
package unnamed;

import android.widget.Button;

class FriendTeamViewHolder {
    public Button button;
    final FriendTeamAdapter adapter;

    FriendTeamViewHolder(FriendTeamAdapter adapter) {
        this.adapter = adapter;
    }
}
