/*
 * Gives MainActivity a ConfigObserver with no overrides, so every configuration callback keeps
 * ConfigObserver's behaviour.
 */
package unnamed;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.mobileqq.app.ConfigObserver;

/**
 * The home screen's observer of the client's configuration. The back end's config is the chat
 * backgrounds, which the chat screens show, so the home screen has nothing to change.
 */
public class ConfigCallback extends ConfigObserver {

    public ConfigCallback(MainActivity activity) {
    }
}
