/*
 * When the dialog's confirm button is clicked, calls the page's DialogClickCallBack function with
 * the quoted callback id and code 2, by loading a javascript: URL into the plugin's web view.
 */
package unnamed;

import android.content.DialogInterface;

import com.tencent.bmqq.webview.plugin.CrmUserInfoWebviewPlugin;

public class CrmConfirmClickListener implements DialogInterface.OnClickListener {
    final CrmUserInfoWebviewPlugin plugin;
    final String callbackId;

    public CrmConfirmClickListener(CrmUserInfoWebviewPlugin plugin, String callbackId) {
        this.plugin = plugin;
        this.callbackId = callbackId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = String.format("javascript:DialogClickCallBack(%s, 2)", toJsString(callbackId));
        plugin.mRuntime.getWebView().loadUrl(url);
    }

    /**
     * Builds a quoted JavaScript string that keeps only ASCII letters and digits as they are and
     * writes every other char as a four-hex-digit backslash-u escape, so quotes or parentheses in
     * the id stay inside the literal; a null id becomes the quoted text null.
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
