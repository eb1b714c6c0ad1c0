/*
 * Web view client for the bind-mobile page that turns navigation to marker URLs into an activity
 * result. Success or completion URLs return the "m" query value under "mobile" or "mobileTemp" and
 * finish the activity. Error URLs are dropped, and any other URL loads in the same web view.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.bmqq.activity.BmqqBindMobileActivity;
import com.tencent.qphone.base.util.QLog;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.util.URLUtil;

public class BindMobileWebClient extends WebViewClient
{
    final BmqqBindMobileActivity activity;

    public BindMobileWebClient(BmqqBindMobileActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        // These checks are substring matches tested in this order, so a URL containing both
        // setMobileSuccess and setMobileComplete is handled as success.
        if (url.contains("setMobileSuccess")) {
            String m = URLUtil.getString(URLUtil.getArgumentsFromURL(url), "m");
            Intent intent = new Intent();
            intent.putExtra("mobile", m);
            // -1 is Activity.RESULT_OK.
            activity.setResult(-1, intent);
            activity.finish();
        }
        else if (url.contains("setMobileComplete")) {
            String m = URLUtil.getString(URLUtil.getArgumentsFromURL(url), "m");
            Intent intent = new Intent();
            intent.putExtra("mobileTemp", m);
            activity.setResult(-1, intent);
            activity.finish();
        }
        else if (!url.contains("setMobileError")) {
            webview.loadUrl(url);
        }
        // The method always returns true, so the web view never follows a link by itself; loading
        // happens only through the explicit loadUrl above.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        if (QLog.isDevelopLevel()) {
            QLog.d("BmqqBindMobileActivity", 4, "onPageStarted(): url = " + url + ", ts = " + System.currentTimeMillis());
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        if (QLog.isDevelopLevel()) {
            QLog.d("BmqqBindMobileActivity", 4, "onPageFinished(): url = " + url + ", ts = " + System.currentTimeMillis());
        }
    }

}
