/*
 * Opens the tapped plugin's page in the in-app browser activity, passing the URL produced by the
 * footer's buildPluginUrl under the url extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.bmqq.data.PluginData;
import com.tencent.bmqq.widget.PluginFooterView;
import com.tencent.mobileqq.activity.QQBrowserActivity;

public class PluginFooterClickListener implements View.OnClickListener {
    final PluginFooterView footer;
    final PluginData pluginData;

    public PluginFooterClickListener(PluginFooterView footer, PluginData pluginData) {
        this.footer = footer;
        this.pluginData = pluginData;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(footer.getContext(), QQBrowserActivity.class);
        if (!pluginData.pluginUrl.startsWith("http:") && !pluginData.pluginUrl.startsWith("https:")) {
            pluginData.pluginUrl = "http://" + pluginData.pluginUrl;
        }
        intent.putExtra("url", footer.buildPluginUrl(pluginData.pluginUrl));
        footer.getContext().startActivity(intent);
    }
}
