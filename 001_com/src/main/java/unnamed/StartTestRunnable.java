/*
 * Counts every stored conversation and the messages the message facade returns for each, timing
 * the whole read with the uptime clock. It then logs the result and shows it as a toast through
 * the UI thread.
 */
package unnamed;

import android.os.SystemClock;
import android.widget.Toast;

import com.tencent.mobileqq.activity.PerformanceTestActivity;
import com.tencent.mobileqq.data.RecentUser;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.qphone.base.util.QLog;

import java.util.Collections;
import java.util.List;

/**
 * The performance test: times reading the account's conversations and all their messages, and
 * tells the result.
 */
public class StartTestRunnable implements Runnable
{
    private final PerformanceTestActivity activity;

    public StartTestRunnable(PerformanceTestActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        long start = SystemClock.uptimeMillis();
        // The entity manager is closed right after the conversations are read; the message counts
        // come from the message facade, not from it.
        EntityManager em = activity.app.getEntityManagerFactory().createEntityManager();
        List<?> users = em.findAll(RecentUser.class);
        em.close();
        int messages = 0;
        // A null list is read as empty, so the result then says 0 conversations and 0 messages.
        for (Object user : users == null ? Collections.emptyList() : users)
        {
            messages += activity.app.getMessageFacade().getAllMessages(((RecentUser) user).uin, ((RecentUser) user).type).size();
        }
        // The time covers the conversation query and every message read, e.g. "12 conversations,
        // 340 messages read in 85 ms".
        final String result = (users == null ? 0 : users.size()) + " conversations, " + messages + " messages read in "
                + (SystemClock.uptimeMillis() - start) + " ms";
        QLog.d("PerformanceTest", result);
        // Toasts are shown from the UI thread, so the final result string is handed over through
        // runOnUiThread.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
            }
        });
    }
}
