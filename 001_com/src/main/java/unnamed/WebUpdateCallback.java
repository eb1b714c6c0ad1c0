/*
 * Waits for the web ticket, then looks up the report plugin's extension point by its number. When
 * both exist, it keeps the ticket on that point as authKey and starts QQBrowserActivity with the
 * point's title and its signed form of url.
 */
package unnamed;

import android.content.Intent;

import com.tencent.hrtx.plugin.dailyreport.DailyReportAdapter;
import com.tencent.hrtx.plugin.dailyreport.DailyReportExtensionPoint;
import com.tencent.hrtx.pluginframework.ExtensionPointManager;
import com.tencent.mobileqq.activity.QQBrowserActivity;

import mqq.observer.AccountObserver;

/**
 * The web ticket came: the report's page opens, signed with it, under the report plugin's title.
 */
public class WebUpdateCallback extends AccountObserver
{
    private final DailyReportAdapter adapter;
    private final String url;

    public WebUpdateCallback(DailyReportAdapter adapter, String url)
    {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onUpdateSTwxWeb(String stwxweb)
    {
        DailyReportExtensionPoint point = (DailyReportExtensionPoint) ExtensionPointManager.getExtensionPoint(235501);
        // A missing ticket or a missing extension point ends the callback here, with no page
        // opened and authKey left as it was.
        if (stwxweb == null || point == null)
        {
            return;
        }
        // Stored on the point the manager hands out, before buildAuthUrl is called on that same
        // object.
        point.authKey = stwxweb;
        Intent intent = new Intent(adapter.context, QQBrowserActivity.class);
        intent.putExtra("title", point.getTitle());
        intent.putExtra("url", point.buildAuthUrl(url));
        adapter.context.startActivity(intent);
    }
}
