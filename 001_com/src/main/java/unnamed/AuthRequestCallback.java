/*
 * Handles the IPC reply to an authorization request. On success it decodes permission bitmap words
 * from the reply's JSON and expands them into single bits. It then narrows the shared static
 * authorizedApiList to the APIs whose bit is 1 and that were already listed, and marks the plugin
 * authorized. Finally it sends msg and retCode to the given JavaScript callback, and on success it
 * also sends the indexes of previously listed APIs that were dropped.
 */
package unnamed;

import android.os.Bundle;

import com.tencent.bmqq.service.BmqqIpcClient$BmqqCallback;
import com.tencent.bmqq.webview.plugin.OpenSdkPlugin;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthRequestCallback implements BmqqIpcClient$BmqqCallback {
    final OpenSdkPlugin plugin;
    final String callbackName;

    public AuthRequestCallback(OpenSdkPlugin plugin, String callbackName) {
        this.plugin = plugin;
        this.callbackName = callbackName;
    }

    @Override
    public void onReceive(Bundle bundle) {
        if (QLog.isColorLevel()) {
            QLog.i("OpenSdkPlugin", 2, "sendAuthRequest[onReceive]...");
        }
        try {
            JSONObject object = new JSONObject();
            int errorCode = bundle.getInt("error_code", 0);
            String errorMsg = bundle.getString("error_msg");
            if (errorCode == 0) {
                String jsonString = bundle.getString("json_string");
                // A missing bitmap array leaves the bit list empty, so every previously listed API
                // ends up forbidden.
                JSONArray bitmapArray = new JSONObject(jsonString).optJSONArray("bitmap");
                ArrayList bitmaps = new ArrayList();
                if (bitmapArray != null) {
                    for (int i = 0; i < bitmapArray.length(); i++) {
                        bitmaps.add(Integer.valueOf(bitmapArray.getInt(i)));
                    }
                }
                // expand each bitmap word into single permission bits
                ArrayList bits = new ArrayList();
                Iterator it = bitmaps.iterator();
                while (it.hasNext()) {
                    int[] bitValues = OpenSdkPlugin.splitBits(((Integer) it.next()).intValue());
                    for (int bit : bitValues) {
                        bits.add(Integer.valueOf(bit));
                    }
                }
                ArrayList allowedApis = new ArrayList();
                for (int i2 = 0; i2 < bits.size(); i2++) {
                    // Bit position i2 is paired with the API name at the same position in
                    // apiNameList, so the bit order from splitBits has to follow that list.
                    String apiName = (String) OpenSdkPlugin.apiNameList.get(i2);
                    if (apiName != null) {
                        if (((Integer) bits.get(i2)).intValue() == 1 && OpenSdkPlugin.authorizedApiList.contains(apiName)) {
                            allowedApis.add(apiName);
                        }
                    }
                }
                ArrayList previousApis = OpenSdkPlugin.authorizedApiList;
                OpenSdkPlugin.authorizedApiList = allowedApis;
                OpenSdkPlugin.authorized = true;
                ArrayList forbidden = new ArrayList();
                // Indexes refer to the old list: for example, old [a, b, c] with new [a, c] gives
                // forbidden [1].
                for (int i2 = 0; i2 < previousApis.size(); i2++) {
                    if (!OpenSdkPlugin.authorizedApiList.contains(previousApis.get(i2))) {
                        forbidden.add(Integer.valueOf(i2));
                    }
                }
                object.put("forbidden", new JSONArray(forbidden));
            }
            // A non-zero error code skips the whole bitmap step, leaves authorization state
            // unchanged, and sends only msg and retCode.
            object.put("msg", errorMsg);
            object.put("retCode", errorCode);
            String result = object.toString();
            if (callbackName != null) {
                plugin.callJs(callbackName, result);
            }
        } catch (Exception e) {
            // Any failure, such as a malformed json_string, is only logged, and no JavaScript
            // callback is sent.
            e.printStackTrace();
        }
    }
}
