/*
 * Checks the web view's progress on every global layout and hides the loading bar when it reads
 * 100. Below 100 nothing changes, and an already hidden bar is simply set to gone again.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.mobileqq.activity.TroopSeedActivity;

/**
 * The page was laid out again: once it has loaded completely, the loading progress goes, even
 * when the page's finish was not reported.
 */
public class TroopSeedLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TroopSeedActivity activity;

    public TroopSeedLayoutListener(TroopSeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.webView.getProgress() == 100) {
            activity.loadingProgress.setVisibility(View.GONE);
        }
    }
}
