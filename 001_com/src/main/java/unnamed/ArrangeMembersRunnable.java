/*
 * Reads the stored member count and message mask of the troop activity.uin, then writes them into
 * two views of the chat options screen.
 */
package unnamed;

import com.tencent.mobileqq.activity.ChatOptionActivity;
import com.tencent.mobileqq.data.TroopMemberInfo;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.utils.StringUtil;

/**
 * Lays out a troop's settings from what is stored: the number of its members and how the account
 * receives its messages.
 */
public class ArrangeMembersRunnable implements Runnable
{
    final ChatOptionActivity activity;

    public ArrangeMembersRunnable(ChatOptionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // A new entity manager is opened just for this count and closed before any view is
        // changed.
        EntityManager em = activity.app.getEntityManagerFactory().createEntityManager();
        int members = em.count(TroopMemberInfo.class, "troopuin=?", new String[] {activity.uin});
        em.close();
        // When no members are stored, the member view keeps its earlier text instead of showing
        // zero.
        if (members > 0)
        {
            activity.memberNumView.setText(members + "\u4EBA");
        }
        int mask = activity.app.getTroopMask(activity.uin);
        // A mask of 0 clears the state text; any other mask is put into words by
        // StringUtil.getTroopFilterStr.
        activity.chatSettingStateView.setText(mask == 0 ? "" : StringUtil.getTroopFilterStr(activity, mask));
    }
}
