/*
 * Runnable that holds the activity but has an empty run method, so running it does nothing.
 */
package unnamed;

import com.welveno.mpfile.LiteMpFileActionListActivity;

public class EmptyMpFileRunnable implements Runnable
{
    final LiteMpFileActionListActivity activity;

    public EmptyMpFileRunnable(LiteMpFileActionListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
    }
}
