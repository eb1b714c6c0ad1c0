/*
 * Builds a one-entry map with URL, FILE and KEY and passes it to the config manager's
 * downloadIcons. A bad URL or plugin id is logged and the task returns.
 */
package unnamed;

import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.activity.PlugMgrActivity;
import com.tencent.mobileqq.data.Plug;
import com.tencent.qphone.base.util.QLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Has the plugin config download a server plugin's icon into the file named after the plugin;
 * the manager hears of it through its PlugIconsListener.
 */
public class PlugIconDownloadTask implements Runnable
{
    private final PlugMgrActivity activity;
    private final Plug plug;

    public PlugIconDownloadTask(PlugMgrActivity activity, Plug plug)
    {
        this.activity = activity;
        this.plug = plug;
    }

    @Override
    public void run()
    {
        Map<String, Object> icon = new HashMap<String, Object>();
        try
        {
            // The iconUrl goes through AppSetting.localUrl before parsing. A MalformedURLException
            // from the URL constructor ends the task without any download.
            icon.put("URL", new URL(AppSetting.localUrl(plug.iconUrl)));
            // getFileStreamPath throws IllegalArgumentException for a name containing a path
            // separator, so an id like that is caught here too.
            icon.put("FILE", activity.getFileStreamPath(plug.id));
        } catch (MalformedURLException | IllegalArgumentException e)
        {
            QLog.d("PlugMgr", "no icon for " + plug + ": " + e);
            return;
        }
        // KEY is added only after both other values were built, so an incomplete entry is never
        // sent.
        icon.put("KEY", plug.id);
        activity.app.configManager.downloadIcons(Collections.singletonList(icon));
    }
}
