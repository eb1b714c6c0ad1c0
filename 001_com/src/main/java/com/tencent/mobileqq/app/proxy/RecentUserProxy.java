/*
 * Reads and writes RecentUser rows through a fresh entity manager on each call, matching entries
 * by uin and type. A save takes over the id and status of the row it replaces, so it overwrites
 * that row rather than adding one. Every change that reaches the table then asks the message
 * facade to refresh.
 */
package com.tencent.mobileqq.app.proxy;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's recent list: a RecentUser for each conversation, the latest first.
 */
public class RecentUserProxy
{
    private final QQAppInterface app;

    public RecentUserProxy(QQAppInterface app)
    {
        this.app = app;
    }

    public List<RecentUser> getRecentList()
    {
        List list = em().query(RecentUser.class, null, null, "lastmsgtime DESC", null);
        // Never returns null: when the query gives nothing, an empty list stands in.
        return list == null ? new ArrayList<RecentUser>() : list;
    }

    public RecentUser findRecentUser(String uin, int type)
    {
        // The type is bound as text. The result is null when no row matches.
        return (RecentUser) em().findBySelection(RecentUser.class, "uin=? AND type=?", new String[] {uin, String.valueOf(type)});
    }

    /**
     * Stores the entry, in place of the one of the same conversation.
     */
    public void saveRecentUser(RecentUser user)
    {
        RecentUser stored = findRecentUser(user.uin, user.type);
        if (stored != null)
        {
            // Taking the stored id and status makes save update that row instead of adding a
            // second one for the same conversation.
            user.setId(stored.getId());
            user.setStatus(stored.getStatus());
        }
        em().save(user);
        app.getMessageFacade().refresh();
    }

    public void delRecentUser(RecentUser user)
    {
        RecentUser stored = findRecentUser(user.uin, user.type);
        // The stored row is removed, since it is the entity the table knows. Without one, nothing
        // is removed and nothing is refreshed.
        if (stored != null)
        {
            em().remove(stored);
            app.getMessageFacade().refresh();
        }
    }

    private EntityManager em()
    {
        return app.getEntityManagerFactory().createEntityManager();
    }
}
