/*
 * LBSObserver subclass that only keeps a reference to the security settings screen; it overrides
 * no callback, so every location result falls through to LBSObserver's own handling.
 */
package unnamed;

import com.tencent.mobileqq.activity.SecuritySettingActivity;
import com.tencent.mobileqq.app.LBSObserver;

/**
 * Hears the nearby (location) service for the security settings. The settings ask that service
 * nothing (the nearby switch is kept on the device), so none of its results is handled here.
 */
public class LocationObserver extends LBSObserver {

    final SecuritySettingActivity activity;

    public LocationObserver(SecuritySettingActivity activity) {
        this.activity = activity;
    }
}
