/*
 * Shows a failure toast built from a title and a message. It uses the application context reached
 * through the handler, so no activity has to be on screen.
 */
package unnamed;

import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler;
import com.tencent.mobileqq.widget.QQToast;

/**
 * Tells the user that the account was signed out by the enterprise server, where no screen takes
 * the kick.
 */
public class AccountKickedRunnable implements Runnable
{
    private final BmqqBusinessHandler handler;
    private final String title;
    private final String message;

    public AccountKickedRunnable(BmqqBusinessHandler handler, String title, String message)
    {
        this.handler = handler;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run()
    {
        // Title and message become two lines of one toast text.
        QQToast.makeText(handler.getApp().getApplication(), QQToast.TYPE_FAIL, title + "\n" + message, 1).show();
    }
}
