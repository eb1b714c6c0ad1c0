/*
 * Compresses the plugin's last camera image and maps a resource URL, built from the stored camera
 * image id, to the compressed file. It then reports success or a compress failure to the pending
 * JavaScript image callback. In both outcomes it then clears the camera path, the image id and the
 * callback name.
 */
package unnamed;

import com.tencent.bmqq.webview.plugin.OpenSdkPlugin;
import com.tencent.mobileqq.pic.CompressInfo;
import com.tencent.mobileqq.pic.compress.CompressOperator;
import com.tencent.mobileqq.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraCompressTask implements Runnable {
    final OpenSdkPlugin plugin;
    final JSONArray array;
    final JSONObject object;

    public CameraCompressTask(OpenSdkPlugin plugin, JSONArray array, JSONObject object) {
        this.plugin = plugin;
        this.array = array;
        this.object = object;
    }

    @Override
    public void run() {
        CompressInfo compressInfo = new CompressInfo();
        compressInfo.srcPath = plugin.cameraImagePath;
        compressInfo.picQuality = 0;
        compressInfo.picType = 0;
        CompressOperator.compress(compressInfo);
        // Unlike the album flow, a failed compression does not fall back to the original file; it
        // returns retCode -1 with no value.
        if (StringUtil.isEmpty(compressInfo.destPath)) {
            try {
                object.put("retCode", -1);
                object.put("msg", "compress fail");
                object.put("sourceType", "camera");
                plugin.callJs(OpenSdkPlugin.chooseImageCallback, object.toString());
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        } else {
            String resUrl = "mqqqidian://resourceid/" + plugin.cameraImageId;
            OpenSdkPlugin.resourcePathMap.put(resUrl, compressInfo.destPath);
            try {
                array.put(0, resUrl);
                object.put("value", array);
                object.put("retCode", 0);
                object.put("msg", "Success");
                object.put("sourceType", "camera");
                plugin.callJs(OpenSdkPlugin.chooseImageCallback, object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // These resets run after either branch, because JSON errors are caught inside each branch.
        plugin.cameraImagePath = "";
        OpenSdkPlugin.chooseImageCallback = "";
        plugin.cameraImageId = "";
    }
}
