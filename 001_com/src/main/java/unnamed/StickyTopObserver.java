/*
 * Keeps the manager's map of sticky-top times, the one StickyTopComparator reads, in step with the
 * stored rows. On every message change it queries all StickyTopUserData rows, empties the map and
 * refills it with each row's time under the key of its uin and type.
 */
package unnamed;

import com.tencent.mobileqq.activity.recent.ConversationStickyTopManager;
import com.tencent.mobileqq.app.MessageObserver;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.StickyTopUserData;
import com.tencent.mobileqq.persistence.EntityManager;

import java.util.List;
import java.util.Map;

/**
 * Keeps the sticky-top manager's map in step with the account's stored rows: each time the
 * messages change (the recent list is about to be read again), it reads them anew.
 */
public class StickyTopObserver extends MessageObserver
{
    final ConversationStickyTopManager manager;
    final QQAppInterface app;

    public StickyTopObserver(ConversationStickyTopManager manager, QQAppInterface app)
    {
        this.manager = manager;
        this.app = app;
    }

    @Override
    protected void onMessagesChanged()
    {
        // The rows are read and the entity manager is closed before the map is touched, so the map
        // is cleared only after the query has returned.
        EntityManager em = app.getEntityManagerFactory().createEntityManager();
        List rows = em.query(StickyTopUserData.class);
        em.close();
        Map times = ConversationStickyTopManager.getStickyTopTimes(manager);
        times.clear();
        // No rows leave the map empty, so no conversation then sorts as stuck.
        if (rows != null)
        {
            for (Object row : rows)
            {
                StickyTopUserData data = (StickyTopUserData) row;
                // A later row with the same uin and type replaces the earlier row's time.
                times.put(data.uin + data.type, data.stickyTopTime);
            }
        }
    }
}
