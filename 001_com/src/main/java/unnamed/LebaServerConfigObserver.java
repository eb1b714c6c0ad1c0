/*
 * Decodes the plugin list from the bundle's data bytes and persists one record per plugin, keyed
 * by package name, through a fresh entity manager that is always closed. After a successful reply,
 * the config reloads its list from storage. Listeners are notified on every reply of this type,
 * successful or not.
 */
package unnamed;

import android.os.Bundle;

import com.tencent.mobileqq.config.LebaConfig;
import com.tencent.mobileqq.data.ResourcePluginInfo;
import com.tencent.mobileqq.persistence.EntityManager;
import com.tencent.qphone.base.util.QLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import mqq.observer.ServerConfigObserver;

/**
 * Hears the back end's plugin list: keeps each plugin it sends (the user's switch and "new" mark
 * of a plugin kept before stay), reloads the config's list and tells its listeners, which they
 * also hear when the request failed. The list is an int count, then per plugin UTF package name,
 * name, description, icon URL and goto URL, long resource id and version, byte whether the user
 * may switch it and byte its default state.
 */
public class LebaServerConfigObserver extends ServerConfigObserver
{
    private final LebaConfig config;

    public LebaServerConfigObserver(LebaConfig config)
    {
        this.config = config;
    }

    @Override
    public void onReceive(int type, boolean isSuccess, Bundle bundle)
    {
        // Replies of other config types go to the parent unchanged.
        if (type != TYPE_PLUGIN_CONFIG)
        {
            super.onReceive(type, isSuccess, bundle);
            return;
        }
        if (isSuccess)
        {
            EntityManager em = config.app.getEntityManagerFactory().createEntityManager();
            try
            {
                store(em, new DataInputStream(new ByteArrayInputStream(bundle.getByteArray("data"))));
            } catch (IOException e)
            {
                // A truncated or malformed list stops reading at that point; the plugins stored
                // before it stay stored.
                QLog.d("Leba_LebaConfig", "bad plugin list: " + e);
            } finally
            {
                // finally closes the manager even when reading throws.
                em.close();
            }
            // The reload runs even after a parse error, so the config picks up whatever was
            // stored.
            config.loadLebaConfig(true);
        }
        // This call sits outside the success branch, so listeners also hear of a failed request.
        config.notifyResourcePluginListeners();
    }

    private static void store(EntityManager em, DataInputStream in) throws IOException
    {
        // The count is read first; a count of zero or less stores nothing.
        for (int i = in.readInt(); i > 0; i--)
        {
            ResourcePluginInfo info = new ResourcePluginInfo();
            info.strPkgName = in.readUTF();
            info.strResName = in.readUTF();
            info.strResDesc = in.readUTF();
            info.strResURL = in.readUTF();
            info.strGotoUrl = in.readUTF();
            info.uiResId = in.readLong();
            info.uiCurVer = in.readLong();
            info.cCanChangeState = in.readByte();
            info.cDefaultState = in.readByte();
            info.iPluginType = 64;
            info.sLanType = 1;
            // Looks up the stored record with the same package name before it is replaced.
            ResourcePluginInfo kept = (ResourcePluginInfo) em.find(ResourcePluginInfo.class, info.strPkgName);
            // Example: a plugin sent with default state 1 that the user had switched to 0 keeps 0,
            // while one never stored before gets 1 and isNew 0.
            info.cLocalState = kept == null ? info.cDefaultState : kept.cLocalState;
            info.isNew = kept == null ? 0 : kept.isNew;
            // persistOrReplace overwrites the record with this package name, so a plugin listed
            // twice keeps its last copy.
            em.persistOrReplace(info);
        }
    }
}
