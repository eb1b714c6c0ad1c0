/*
 * Reports voice playback state changes to the page through the shared voice callback, then
 * releases the player and clears its field.
 */
package unnamed;

import com.tencent.bmqq.util.OpenSdkForPtt;
import com.tencent.bmqq.webview.plugin.OpenSdkPlugin;
import com.tencent.mobileqq.activity.QQBrowserActivity;
import com.tencent.mobileqq.utils.VoicePlayer$VoicePlayerListener;

import org.json.JSONException;
import org.json.JSONObject;

public class VoicePlayerCallback implements VoicePlayer$VoicePlayerListener {
    final OpenSdkForPtt ptt;

    public VoicePlayerCallback(OpenSdkForPtt ptt) {
        this.ptt = ptt;
    }

    /**
     * Progress and position updates are ignored.
     */
    @Override
    public void onPlayProgress(String filePath, int playPosition, int duration) {
    }

    @Override
    public void onPlayUpdate(String filePath, int playPosition, int duration) {
    }

    @Override
    public void onStateChanged(int state, String errorMessage, int errorCode) {
        // Only states 8 and 4 fill this object; any other state sends an empty JSON object.
        JSONObject value = new JSONObject();
        if (state == 8) { // start play failed
            try {
                value.put("retCode", -1);
                value.put("msg", "fail");
                value.put("localId", ptt.getLocalId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (state == 4) { // complete
            try {
                value.put("retCode", 0);
                value.put("msg", "录音(" + ptt.getLocalId() + ")播放结束");
                value.put("localId", ptt.getLocalId());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // Every state change, including unlisted ones, sends a callback and then releases the
        // player below.
        QQBrowserActivity.callJs(ptt.pluginRuntime.getWebView(), OpenSdkPlugin.voiceCallback,
                value.toString());
        if (ptt.voicePlayer != null) {
            ptt.voicePlayer.release();
        }
        // The field is cleared even when it was already null, so no released player stays
        // reachable through it.
        ptt.voicePlayer = null;
    }
}
