/*
 * On click, starts an album pick with the stored width and height, records resourcePath as the
 * shared pending image callback name used when album results are reported, and closes the chooser
 * dialog.
 */
package unnamed;

import android.view.View;

import com.tencent.bmqq.webview.plugin.OpenSdkPlugin;

public class PluginSizeClickListener implements View.OnClickListener {
    final OpenSdkPlugin plugin;
    final int width;
    final int height;
    final String resourcePath;

    public PluginSizeClickListener(OpenSdkPlugin plugin, int width, int height, String resourcePath) {
        this.plugin = plugin;
        this.width = width;
        this.height = height;
        this.resourcePath = resourcePath;
    }

    @Override
    public void onClick(View view) {
        plugin.chooseFromAlbum(width, height);
        OpenSdkPlugin.chooseImageCallback = resourcePath;
        plugin.chooseDialog.dismiss();
    }
}
