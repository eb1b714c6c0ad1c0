/*
 * When the dialog's cancel button is clicked, calls the page's DialogClickCallBack function with
 * the quoted callback id and code 1, by loading a javascript: URL into the plugin's web view.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.bmqq.webview.plugin.CrmUserInfoWebviewPlugin;

public class CrmCancelClickListener implements DialogInterface.OnClickListener {
    final CrmUserInfoWebviewPlugin plugin;
    final String callbackId;

    public CrmCancelClickListener(CrmUserInfoWebviewPlugin plugin, String callbackId) {
        this.plugin = plugin;
        this.callbackId = callbackId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = String.format("javascript:DialogClickCallBack(%s, 1)", toJsString(callbackId));
        plugin.mRuntime.getWebView().loadUrl(url);
    }

    /**
     * Quotes the value as a JavaScript string literal. ASCII letters and digits are kept, and
     * every other char becomes a backslash-u escape with four hex digits; for example, the hyphen
     * in a-b becomes escape code 002d. A null value is written as the text null in quotes.
     */
    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append('"').toString();
    }
}
