/*
 * Global layout listener that calls the mail screen activity's removeWebViewLayerType on every
 * layout pass for as long as it stays registered.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.tencent.bmqq.plugin.exmail.ExmailNotifyActivity;

/**
 * Once the mail page's web view is laid out, draws it as the platform needs (without a hardware
 * layer where that breaks it).
 */
public class ExmailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    private final ExmailNotifyActivity activity;

    public ExmailLayoutListener(ExmailNotifyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout()
    {
        activity.removeWebViewLayerType();
    }
}
