/*
 * Chrome client that passes the mail page's progress to the screen's progress bar and its title to
 * the screen's title.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.bmqq.plugin.exmail.ExmailNotifyActivity;

/**
 * Shows the mail page's loading progress and its title.
 */
public class ExmailWebChromeClient extends WebChromeClient
{
    private final ExmailNotifyActivity activity;

    public ExmailWebChromeClient(ExmailNotifyActivity activity, Object unused)
    {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress)
    {
        // WebView reports progress from 0 to 100, which fits a progress bar with the default
        // maximum of 100.
        ExmailNotifyActivity.getProgressBar(activity).setProgress(progress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {
        activity.setTitle(title);
    }
}
