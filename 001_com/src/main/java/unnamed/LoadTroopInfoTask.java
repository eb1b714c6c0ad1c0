/*
 * Looks up the current account's member record in this chat's troop on a worker thread, picks a
 * display name from it, and hands that name to the UI thread.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.mobileqq.activity.ChatOptionActivity;
import com.tencent.mobileqq.data.TroopMemberInfo;
import com.tencent.mobileqq.persistence.EntityManager;

/**
 * Reads the account's own card in the troop off the main thread: his name there (selfNick)
 * shows on the "my card" row.
 */
public class LoadTroopInfoTask implements Runnable
{
    final ChatOptionActivity activity;

    public LoadTroopInfoTask(ChatOptionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        EntityManager em = activity.app.getEntityManagerFactory().createEntityManager();
        // The selection matches one row by the troop's uin and the account's own uin, in that
        // argument order.
        TroopMemberInfo self = (TroopMemberInfo) em.findBySelection(TroopMemberInfo.class, "troopuin=? AND memberuin=?",
                new String[] {activity.uin, activity.app.getCurrentAccountUin()});
        // The entity manager is closed as soon as the lookup is done, before any UI work is
        // posted.
        em.close();
        // Example: an empty troopnick with a set friendnick gives the friendnick; no row gives
        // null; a non-empty troopnick always wins.
        final String nick = self == null ? null : !TextUtils.isEmpty(self.troopnick) ? self.troopnick : self.friendnick;
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // selfNick keeps null when there is no record, while the row shows an empty string
                // instead.
                activity.selfNick = nick;
                activity.myCardView.setText(nick == null ? "" : nick);
            }
        });
    }
}
