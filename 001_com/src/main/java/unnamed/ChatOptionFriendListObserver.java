/*
 * Handles the back end's troop callbacks for the settings screen. Every callback ignores troops
 * other than activity.uin. The screen's uinType picks the work: type 2 shows only a troop's name
 * and introduction, and type 1 shows the full troop info and reloads members.
 */
package unnamed;

import android.content.Intent;

import com.tencent.eim.R;
import com.tencent.mobileqq.activity.ChatOptionActivity;
import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.app.FriendListObserver;
import com.tencent.mobileqq.app.FriendsManagerImp;
import com.tencent.mobileqq.data.TroopInfo;
import com.tencent.mobileqq.utils.UIThreadPool;

/**
 * The troop settings hear the back end: the troop's info (its name, number, notice and member
 * count, or a troop's name and introduction for one who is not a member), its members, the
 * account's receive mode and card in it, and the answer to leaving it (which goes back to the home
 * screen).
 */
public class ChatOptionFriendListObserver extends FriendListObserver
{
    final ChatOptionActivity activity;

    public ChatOptionFriendListObserver(ChatOptionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onUpdateTroopInfo(boolean isSuccess, TroopInfo troop)
    {
        // A failed update, a null troop, or another troop's info leaves the screen as it is.
        if (!isSuccess || troop == null || !activity.uin.equals(troop.troopuin))
        {
            return;
        }
        if (activity.uinType == 2)
        {
            activity.troopNameView.setText(troop.troopname);
            // An empty or null introduction shows the nullstring resource instead of a blank
            // field.
            activity.troopIntroView.setText(troop.troopmemo == null || troop.troopmemo.length() == 0
                    ? activity.getString(R.string.nullstring) : troop.troopmemo);
            return;
        }
        if (activity.uinType != 1)
        {
            return;
        }
        // For type 1 the troop info is read again from the friends manager rather than taken from
        // the callback's argument. activity.troopInfo can stay null, and then no view changes.
        activity.troopInfo = ((FriendsManagerImp) activity.app.getManager(8)).findTroopInfo(activity.uin);
        if (activity.troopInfo != null)
        {
            // A troop without a name shows its uin instead. The member count is shown with a fixed
            // character appended.
            activity.troopNameView.setText(activity.troopInfo.troopname == null ? activity.troopInfo.troopuin : activity.troopInfo.troopname);
            activity.troopMemoView.setText(activity.troopInfo.troopmemo);
            activity.memberNumView.setText(activity.troopInfo.wMemberNum + "\u4EBA");
            activity.refreshTroopPermissions();
        }
    }

    @Override
    protected void onUpdateTroopMembers(boolean isSuccess)
    {
        // After a successful member update, access$3300 runs on this thread. LoadTroopInfoTask
        // then goes to UIThreadPool.
        if (isSuccess && activity.uinType == 1)
        {
            ChatOptionActivity.access$3300(activity);
            UIThreadPool.excuteTask(new LoadTroopInfoTask(activity));
        }
    }

    @Override
    protected void onUpdateTroop(boolean isSuccess, String troopUin)
    {
        if (activity.uinType == 1 && activity.uin.equals(troopUin))
        {
            // A failed troop update shows net_fail_hint, but access$3300 runs in both cases.
            if (!isSuccess)
            {
                ChatOptionActivity.access$2100(activity, R.drawable.dialog_fail, activity.getString(R.string.net_fail_hint));
            }
            ChatOptionActivity.access$3300(activity);
        }
    }

    @Override
    protected void onQuitTroop(boolean isSuccess, String troopUin)
    {
        if (!activity.uin.equals(troopUin))
        {
            return;
        }
        // The progress dialog is closed before either outcome so it never stays over the home
        // screen or the error.
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
        {
            activity.progressDialog.dismiss();
        }
        if (isSuccess)
        {
            // As with a discussion, CLEAR_TOP brings back MainActivity and removes the screens in
            // between.
            activity.startActivity(new Intent(activity, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            activity.finish();
        }
        else
        {
            ChatOptionActivity.access$2100(activity, R.drawable.dialog_fail, activity.getString(R.string.exit_troop_fail));
        }
    }
}
