/*
 * One-shot observer for a troop creation. On the first troop info update it unregisters itself and
 * closes any progress dialog. It then either toasts a failure, or stores the troop on seedInfo,
 * turns history off, retitles the screen and calls the page's Done script.
 */
package unnamed;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.TroopSeedActivity;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.widget.QQToast;

/**
 * The back end answered the troop creation: the page goes on to filling in the new troop's
 * details (its script Done(uin, code)), or a tip tells that it failed.
 */
public class TroopSeedFriendListObserver extends FriendListObserver {

    final TroopSeedActivity activity;

    public TroopSeedFriendListObserver(TroopSeedActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onUpdateTroopInfo(boolean isSuccess, TroopInfo troop) {
        // Removing the observer first means no later troop info update reaches it.
        activity.app.removeObserver(this);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // A null seedInfo is treated the same as a failed answer.
        if (!isSuccess || activity.seedInfo == null) {
            QQToast.makeText(activity, QQToast.TYPE_FAIL, R.string.troopseed_create_troop_failed, 0).show(activity.getTitleBarHeight());
            return;
        }
        activity.seedInfo.setTroopInfo(troop);
        activity.historyEnabled = false;
        activity.setTitle(activity.getString(R.string.troopseed_fill_troop_info));
        activity.webView.loadUrl("javascript:Done('" + troop.troopuin + "', '" + troop.troopcode + "')");
    }
}
