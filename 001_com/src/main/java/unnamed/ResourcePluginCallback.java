/*
 * On any plugin list change, whatever the state byte, posts a DelayedRefreshTask2 to the home
 * screen's uiHandler. The refresh therefore runs on that handler's thread later, not inside this
 * callback.
 */
package unnamed;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.config.ResourcePluginListener;

/**
 * The plugin list changed: the home screen refreshes its tab badges.
 */
public class ResourcePluginCallback extends ResourcePluginListener {

    final MainActivity activity;

    public ResourcePluginCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourcePluginChanged(byte state) {
        activity.uiHandler.post(new DelayedRefreshTask2(activity));
    }
}
