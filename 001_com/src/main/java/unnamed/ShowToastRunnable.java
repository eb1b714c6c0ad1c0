/*
 * Shows a toast for resId using the application context from app.getApp(). Because it uses that
 * context, the toast does not need an open activity. The string is resolved only when the task
 * runs.
 */
package unnamed;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.widget.QQToast;

/**
 * Shows a string of the program as a toast (posted to the UI thread).
 */
public class ShowToastRunnable implements Runnable
{
    private final QQAppInterface app;
    private final int resId;

    public ShowToastRunnable(QQAppInterface app, int resId)
    {
        this.app = app;
        this.resId = resId;
    }

    @Override
    public void run()
    {
        QQToast.makeText(app.getApp(), resId, 0).show();
    }
}
