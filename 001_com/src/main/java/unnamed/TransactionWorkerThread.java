/*
 * Each thread opens one entity manager and runs TRANSACTIONS cycles of begin, one persisted text
 * MessageRecord and end, then logs its total time. The writers share one list and one timer: each
 * removes itself from the list when done, and the one that empties the list cancels the timer.
 */
package unnamed;

import android.os.SystemClock;

import com.tencent.mobileqq.activity.PerformanceTestActivity;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.mobileqq.persistence.EntityTransaction;
import com.tencent.qphone.base.util.QLog;

import java.util.List;
import java.util.Timer;

/**
 * One of the transaction test's writers: it writes messages in transactions that it rolls back,
 * so the account keeps none of them; the last writer to end stops the reader's timer.
 */
public class TransactionWorkerThread extends Thread
{
    /**
     * Twenty cycles per writer; for example, four writers make 80 transactions in all.
     */
    private static final int TRANSACTIONS = 20;

    private final PerformanceTestActivity activity;
    private final List<?> threads;
    private final Timer timer;

    public TransactionWorkerThread(PerformanceTestActivity activity, List<?> threads, Timer timer)
    {
        this.activity = activity;
        this.threads = threads;
        this.timer = timer;
    }

    @Override
    public void run()
    {
        long start = SystemClock.uptimeMillis();
        EntityManager em = activity.app.getEntityManagerFactory().createEntityManager();
        for (int i = 0; i < TRANSACTIONS; i++)
        {
            EntityTransaction transaction = em.getTransaction();
            transaction.begin();
            try
            {
                MessageRecord record = new MessageRecord();
                // The text names the thread and the cycle, e.g. "Thread-3 7", and the time is
                // given in seconds.
                record.init(activity.app.getAccount(), "0", "0", getName() + " " + i, System.currentTimeMillis() / 1000,
                        MessageRecord.MSG_TYPE_TEXT, 0, 0);
                em.persist(record);
            } finally
            {
                // end runs in finally, so the transaction is ended even when init or persist
                // throws.
                transaction.end();
            }
        }
        em.close();
        QLog.d("PerformanceTest", getName() + ": " + TRANSACTIONS + " transactions in " + (SystemClock.uptimeMillis() - start) + " ms");
        // Removal and the empty check run under the list's lock, so two writers ending together
        // cannot both miss the empty list. Every writer must be in the list before the first one
        // ends.
        synchronized (threads)
        {
            threads.remove(this);
            if (threads.isEmpty())
            {
                timer.cancel();
            }
        }
    }
}
