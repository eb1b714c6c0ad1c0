/*
 * Connects the region picker to a page's JavaScript. Each pick result is written as a call to
 * SelectAddressCallBack with three JSON objects and run in the WebView. An error becomes result -1
 * with empty places.
 */
package com.tencent.bmqq.webview.plugin;

import android.webkit.WebView;

import com.tencent.av.utils.LocationPicker;
import com.tencent.av.utils.LocationPicker$LocationPickerObserver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the places chosen in the region picker to the customer's page
 * (SelectAddressCallBack(result, province, city, district), each place an object of its code and
 * name, as the page asked with them).
 */
public class UserInfoLocationPickerObserver extends LocationPicker$LocationPickerObserver
{
    private final WebView webView;

    public UserInfoLocationPickerObserver(WebView webView)
    {
        this.webView = webView;
    }

    /** Whether the picker, or the wait for its table, is still in front. */
    public boolean a_3()
    {
        // Asks the picker singleton; the answer does not depend on this observer.
        return LocationPicker.INSTANCE.isRequesting();
    }

    @Override
    public void onPickResult(int resultCode, String errorMsg, String provinceCode, String province, String cityCode, String city,
            String districtCode, String district)
    {
        try
        {
            // JSONObject.toString gives an object literal, so each place goes straight in as a
            // JavaScript argument; for example, code "11" with name "A" gives
            // {"code":11,"name":"A"}.
            webView.loadUrl(String.format("javascript:SelectAddressCallBack(%d, %s, %s, %s)", resultCode, place(provinceCode, province),
                    place(cityCode, city), place(districtCode, district)));
        } catch (JSONException e)
        {
            // The JSONException is rethrown unchecked, so this callback declares no checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject place(String code, String name) throws JSONException
    {
        // A null or empty code becomes 0; a code that is not a number throws NumberFormatException
        // out of onPickResult.
        return new JSONObject().put("code", code == null || code.isEmpty() ? 0 : Integer.parseInt(code)).put("name", name);
    }

    @Override
    public void onError()
    {
        // Its empty codes become 0 and its names stay empty, so the page still gets three objects.
        onPickResult(-1, "", "", "", "", "", "", "");
    }

    @Override
    public void onPickerDismiss()
    {
    }
}
