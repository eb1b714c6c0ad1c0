/*
 * Each run opens its own entity manager, counts all MessageRecord rows and closes the manager,
 * timing the count with the uptime clock.
 */
package unnamed;

import android.os.SystemClock;

import com.tencent.mobileqq.activity.PerformanceTestActivity;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.qphone.base.util.QLog;

import java.util.TimerTask;

/**
 * Reads the account's messages while the transaction test's threads write: each read that waits
 * on their transactions for more than 100 ms is logged.
 */
public class TransactionTimerTask extends TimerTask
{
    private final PerformanceTestActivity activity;

    public TransactionTimerTask(PerformanceTestActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        long start = SystemClock.uptimeMillis();
        EntityManager em = activity.app.getEntityManagerFactory().createEntityManager();
        // A null selection and null arguments count every row, so each read covers the whole table
        // the writers are writing to.
        int count = em.count(MessageRecord.class, null, null);
        em.close();
        long took = SystemClock.uptimeMillis() - start;
        // Only reads above 100 ms are logged: 100 ms is silent, while 101 ms is logged with the
        // count.
        if (took > 100)
        {
            QLog.d("PerformanceTest", "reading " + count + " messages waited " + took + " ms");
        }
    }
}
