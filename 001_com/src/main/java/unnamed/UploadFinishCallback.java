/*
 * On an IPC reply, closes the plugin's progress dialog when one exists; the bundle content is
 * ignored and nothing is sent to JavaScript.
 */
package unnamed;

import android.os.Bundle;

import com.tencent.bmqq.service.BmqqIpcClient$BmqqCallback;
import com.tencent.bmqq.webview.plugin.OpenSdkPlugin;

public class UploadFinishCallback implements BmqqIpcClient$BmqqCallback {
    final OpenSdkPlugin plugin;

    public UploadFinishCallback(OpenSdkPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onReceive(Bundle bundle) {
        if (plugin.progressDialog != null) {
            plugin.dismissProgress();
        }
    }
}
