/*
 * Handles the IPC reply to an image upload. It closes any upload progress dialog and passes the
 * bundle to the plugin. It then reports either success with the server id or failure to the given
 * JavaScript callback.
 */
package unnamed;

import android.os.Bundle;

import com.tencent.bmqq.service.BmqqIpcClient$BmqqCallback;
import com.tencent.bmqq.webview.plugin.OpenSdkPlugin;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadResultCallback implements BmqqIpcClient$BmqqCallback {
    final OpenSdkPlugin plugin;
    final String callbackName;

    public UploadResultCallback(OpenSdkPlugin plugin, String callbackName) {
        this.plugin = plugin;
        this.callbackName = callbackName;
    }

    @Override
    public void onReceive(Bundle bundle) {
        // A null bundle is ignored entirely, so no callback reaches the page.
        if (bundle != null) {
            if (plugin.progressDialog != null) {
                plugin.dismissUploadProgress();
            }
            String picServerId = bundle.getString("pic_server_id");
            plugin.handleUploadResult(bundle);
            // Only the exact string -1 counts as failure; any other value, including a missing id,
            // is reported as success with retCode 0.
            if ("-1".equals(picServerId)) {
                JSONObject object = new JSONObject();
                try {
                    object.put("retCode", -1);
                    object.put("msg", "上传失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The callback still runs if building the JSON failed, carrying whatever fields
                // were set before the failure.
                plugin.callJs(callbackName, object.toString());
            } else {
                JSONObject object = new JSONObject();
                try {
                    object.put("retCode", 0);
                    object.put("msg", "上传成功，serverld为" + picServerId);
                    object.put("serverId", picServerId);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                plugin.callJs(callbackName, object.toString());
            }
        }
    }
}
