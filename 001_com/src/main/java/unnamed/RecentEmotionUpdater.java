/*
 * Records an emoticon as most recently used in the stored recent emotion table, treating eight
 * rows as full. A repeat is removed first, and a full table shifts every row down one and reuses
 * the last row. Any exception is caught and logged.
 */
package unnamed;

import com.tencent.mobileqq.activity.ChatActivityFacade;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.data.Emoticon;
import com.tencent.mobileqq.data.RecentEmotionData;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.qphone.base.util.QLog;

import java.util.List;

public final class RecentEmotionUpdater implements Runnable
{
    final QQAppInterface app;
    final Emoticon emoticon;

    public RecentEmotionUpdater(QQAppInterface app, Emoticon emo)
    {
        this.app = app;
        emoticon = emo;
    }

    @Override
    public void run()
    {
        try
        {
            EntityManager em = app.getEntityManagerFactory().createEntityManager();
            // A non-numeric epId throws here and ends the run through the catch.
            int epId = Integer.valueOf(emoticon.epId);
            String eId = emoticon.eId;
            List emoticons = em.query(RecentEmotionData.class, false, null, null, null, null, null, null);
            if (emoticons == null || emoticons.size() == 0)
            {
                RecentEmotionData newemoticon = new RecentEmotionData();
                // An empty table gets its first row at slot 0.
                ChatActivityFacade.fillRecentEmotion(newemoticon, app.getAccount(), 0, 5, epId, eId);
                em.persist(newemoticon);
            }
            else
            {
                // An existing row for the same emoticon is dropped from both the list and the
                // store, so it is re-added at the end.
                int index = ChatActivityFacade.findRecentEmotionIndex(emoticons, 5, epId, eId);
                if (index >= 0)
                {
                    RecentEmotionData delemoticon =
                            (RecentEmotionData)emoticons.get(index);
                    emoticons.remove(delemoticon);
                    em.remove(delemoticon);
                }
                int cnt = emoticons.size();
                // With eight rows, each row i takes row i+1's content, then row 7 is refilled with
                // the new emoticon, keeping its own uin and emoId. For example, rows A to H become
                // B to H plus the new one.
                if (cnt == 8)
                {
                    cnt--;
                    for (int i = 0; i < cnt; i++)
                    {
                        RecentEmotionData _e = (RecentEmotionData)emoticons.get(i);
                        _e.type = ((RecentEmotionData)emoticons.get(i + 1)).type;
                        _e.emoIndex = ((RecentEmotionData)emoticons.get(i + 1)).emoIndex;
                        _e.emoPath = ((RecentEmotionData)emoticons.get(i + 1)).emoPath;
                        em.update(_e);
                    }
                    RecentEmotionData last = (RecentEmotionData)emoticons.get(cnt);
                    ChatActivityFacade.fillRecentEmotion(last, last.uin, last.emoId, 5, epId, eId);
                    em.update(last);
                }
                else
                {
                    RecentEmotionData newemoticon =
                            new RecentEmotionData();
                    // Below eight rows the new one is written at slot cnt, so three existing rows
                    // put it at slot 3.
                    ChatActivityFacade.fillRecentEmotion(newemoticon, app.getAccount(), cnt, 5, epId, eId);
                    em.persistOrReplace(newemoticon);
                }
            }
            em.close();
        }
        catch (Exception e)
        {
            if (QLog.isColorLevel())
            {
                QLog.e(ChatActivityFacade.getLogTag(), 2, e.getMessage());
            }
        }
    }
}
