/*
 * On click, starts photo capture, stores resourcePath as the shared pending image callback name
 * that is read when the camera result is reported, and closes the chooser dialog.
 */
package unnamed;

import android.view.View;

import com.tencent.bmqq.webview.plugin.OpenSdkPlugin;

public class PluginChooseClickListener implements View.OnClickListener {
    final OpenSdkPlugin plugin;
    final String resourcePath;

    public PluginChooseClickListener(OpenSdkPlugin plugin, String resourcePath) {
        this.plugin = plugin;
        this.resourcePath = resourcePath;
    }

    @Override
    public void onClick(View view) {
        plugin.takePhoto();
        OpenSdkPlugin.chooseImageCallback = resourcePath;
        plugin.chooseDialog.dismiss();
    }
}
