/*
 * Builds the create-troop page address from the web ticket and the account, routes it through
 * AppSetting.localUrl and loads it into the screen's web view. Nothing loads if the web view is
 * gone.
 */
package unnamed;

import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.activity.TroopSeedActivity;

import mqq.observer.AccountObserver;

/**
 * The web ticket came: the create-troop page opens, signed with it, on the back end's web server,
 * which stands for every web host.
 */
public class TroopSeedAccountObserver extends AccountObserver {

    /**
     * The ticket fills clientkey and the account fills clientuin, matching the order of the format
     * arguments.
     */
    private static final String PAGE_FOR_CREATE_TROOP = "/qun_create4mobile?clientkey=%s&clientuin=%s&keyindex=19&ver=3";

    final TroopSeedActivity activity;

    public TroopSeedAccountObserver(TroopSeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateSTwxWeb(String stwxweb) {
        if (activity.webView != null) {
            activity.webView.loadUrl(AppSetting.localUrl(String.format(PAGE_FOR_CREATE_TROOP, stwxweb, activity.app.getAccount())));
        }
    }
}
