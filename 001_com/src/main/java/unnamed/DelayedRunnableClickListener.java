/*
 * Queues a task on a handler each time the view is clicked.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

public final class DelayedRunnableClickListener implements View.OnClickListener
{
    final Handler handler;
    final Runnable task;

    public DelayedRunnableClickListener(Handler handler, Runnable task)
    {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public void onClick(View v)
    {
        // A zero delay still defers the task to the handler's queue instead of running it inside
        // the click, and repeated clicks queue it again.
        handler.postDelayed(task, 0L);
    }
}
