/*
 * Receives account updates and stores the new token string on the footer, with null replaced by an
 * empty string; the value is logged only when color-level logging is on.
 */
package unnamed;

import com.tencent.bmqq.widget.PluginFooterView;
import com.tencent.qphone.base.util.QLog;

import mqq.observer.AccountObserver;

public class StwxWebObserver extends AccountObserver {
    final PluginFooterView footer;

    public StwxWebObserver(PluginFooterView footer) {
        this.footer = footer;
    }

    @Override
    public void onUpdateSTwxWeb(String event) {
        if (QLog.isColorLevel()) {
            QLog.d("PluginFooterView", 4, "onUpdateSTwxWeb(): STwxWeb=" + event);
        }
        footer.stwxWebToken = event == null ? "" : event;
    }
}
