/*
 * Toggles the plug shown by PlugDetailActivity. The new state goes to its stored
 * ResourcePluginInfo row and to the in-memory plug, and then the page redraws.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.PlugDetailActivity;
import com.tencent.mobileqq.config.LebaConfig;
import com.tencent.mobileqq.data.Plug;
import com.tencent.mobileqq.data.ResourcePluginInfo;
import com.tencent.mobileqq.persistence.EntityManager;

/**
 * The detail page's button switches the plugin on or off: its stored state changes and the page
 * shows it, and back reports the change to the plugin manager. Switching the people-nearby plugin
 * off also clears the account's location and the messages of people nearby.
 */
public class OpenButtonClickListener implements View.OnClickListener
{
    private final PlugDetailActivity activity;

    public OpenButtonClickListener(PlugDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Plug plug = activity.plug;
        // With no plug, or with one whose state may not change, everything stays as it was.
        if (plug == null || !plug.canChangeState())
        {
            return;
        }
        // Flips the state: an open plug becomes 0 and a closed one becomes 1.
        byte state = (byte) (plug.isOpen() ? 0 : 1);
        EntityManager em = activity.app.getEntityManagerFactory().createEntityManager();
        ResourcePluginInfo info = (ResourcePluginInfo) em.find(ResourcePluginInfo.class, plug.id);
        // With no stored row, only the in-memory plug changes.
        if (info != null)
        {
            info.cLocalState = state;
            em.update(info);
        }
        // The manager is closed right after use, whether or not a row was found.
        em.close();
        plug.state = state;
        // the page shows the new state; the state it opened with stays to compare on back
        byte initial = activity.initialState;
        activity.updateView();
        activity.initialState = initial;
        // Only switching the nearby-friends plug off clears the location and message tables;
        // switching it on clears nothing.
        if (state == 0 && LebaConfig.NEARBY_FRIENDS.equals(plug.id))
        {
            activity.clearLbsLocation();
            activity.clearMessageTables();
        }
    }
}
