/*
 * On a plugin data change, posts a refresher to the footer view so that the footer's plugin list
 * is rebuilt on the UI thread.
 */
package unnamed;

import com.tencent.bmqq.app.PluginDataManager;
import com.tencent.bmqq.widget.PluginFooterView;

public class PluginDataChangeListener implements PluginDataManager.OnPluginDataChanged {
    final PluginFooterView footer;

    public PluginDataChangeListener(PluginFooterView footer) {
        this.footer = footer;
    }

    @Override
    public void onPluginDataChanged() {
        footer.post(new PluginFooterRefresher(this));
    }
}
