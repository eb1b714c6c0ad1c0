/*
 * Closes the plugin's chooser dialog on click; the clicked view is ignored and no result is sent.
 */
package unnamed;

import android.view.View;

import com.tencent.bmqq.webview.plugin.OpenSdkPlugin;

public class DismissClickListener implements View.OnClickListener {
    final OpenSdkPlugin plugin;

    public DismissClickListener(OpenSdkPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onClick(View view) {
        plugin.chooseDialog.dismiss();
    }
}
