/*
 * Compresses each image path in the list, gives each one a fresh random resource URL, and records
 * the URL-to-file pairs in the plugin's shared static map. It then reports all URLs, in list
 * order, to the pending JavaScript image callback as one JSON result.
 */
package unnamed;

import com.tencent.bmqq.webview.plugin.OpenSdkPlugin;
import com.tencent.mobileqq.pic.CompressInfo;
import com.tencent.mobileqq.pic.compress.CompressOperator;
import com.tencent.mobileqq.utils.StringUtil;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumCompressTask implements Runnable {
    final OpenSdkPlugin plugin;
    final ArrayList list;
    final JSONArray array;
    final JSONObject object;

    public AlbumCompressTask(OpenSdkPlugin plugin, ArrayList list, JSONArray array, JSONObject object) {
        this.plugin = plugin;
        this.list = list;
        this.array = array;
        this.object = object;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < list.size(); i++) {
                // A random UUID makes each URL distinct, so separate selections do not collide in
                // the shared map.
                String resUrl = "mqqqidian://resourceid/" + UUID.randomUUID().toString();
                // Index i keeps the returned URLs in the same order as the source paths.
                array.put(i, resUrl);
                CompressInfo compressInfo = new CompressInfo();
                compressInfo.srcPath = (String) list.get(i);
                compressInfo.picQuality = 0;
                compressInfo.picType = 0;
                CompressOperator.compress(compressInfo);
                // An empty destPath means compression produced no file, so the URL maps to the
                // original path instead.
                if (StringUtil.isEmpty(compressInfo.destPath)) {
                    OpenSdkPlugin.resourcePathMap.put(resUrl, list.get(i));
                } else {
                    OpenSdkPlugin.resourcePathMap.put(resUrl, compressInfo.destPath);
                }
            }
            object.put("value", array);
            object.put("retCode", 0);
            object.put("msg", "Success");
            object.put("sourceType", "album");
            plugin.callJs(OpenSdkPlugin.chooseImageCallback, object.toString());
            // The callback name is cleared only after the call, so a later result cannot be sent
            // to this request.
            OpenSdkPlugin.chooseImageCallback = "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
