/*
 * Web view client that shows the activity's progress bar when a page starts and hides it when the
 * page finishes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.bmqq.plugin.exmail.ExmailNotifyActivity;

/**
 * Keeps the mail pages in the mail screen's web view and shows its progress bar while a page
 * loads.
 */
public class ExmailWebViewClient extends WebViewClient
{
    private final ExmailNotifyActivity activity;

    public ExmailWebViewClient(ExmailNotifyActivity activity, Object unused)
    {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        // Shown again at the start of each page, so every navigation brings the bar back.
        ExmailNotifyActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        // GONE rather than INVISIBLE, so the bar takes no space once loading has ended.
        ExmailNotifyActivity.getProgressBar(activity).setVisibility(View.GONE);
    }
}
