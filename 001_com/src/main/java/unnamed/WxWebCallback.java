/*
 * Builds the detail page's address by adding a ckey query parameter that holds the ticket to url.
 * It then opens that address in QQBrowserActivity together with the current account's uin, using
 * the adapter's context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.bmqq.adapter.BmqqPluginAdapter;
import com.tencent.mobileqq.activity.QQBrowserActivity;

import mqq.observer.AccountObserver;

/**
 * The web ticket came: the plugin message's detail page opens in the browser with it.
 */
public class WxWebCallback extends AccountObserver
{
    private final BmqqPluginAdapter adapter;
    private final String url;

    public WxWebCallback(BmqqPluginAdapter adapter, String url)
    {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onUpdateSTwxWeb(String stwxweb)
    {
        Context context = BmqqPluginAdapter.getContext(adapter);
        Intent intent = new Intent(context, QQBrowserActivity.class);
        // Unlike the report callback, a null ticket still opens the page, with an empty ckey.
        // appendQueryParameter encodes the value and joins it with & when url already carries a
        // query.
        intent.putExtra("url", Uri.parse(url).buildUpon().appendQueryParameter("ckey", stwxweb == null ? "" : stwxweb).build().toString());
        intent.putExtra("uin", BmqqPluginAdapter.getApp(adapter).getCurrentAccountUin());
        context.startActivity(intent);
    }
}
