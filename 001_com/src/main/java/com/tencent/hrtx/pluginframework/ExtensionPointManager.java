/*
 * Creates an instance of every extension point class listed by the application's PluginManager,
 * initialises it with a host interface, and registers it in two static maps, one keyed by class
 * name and one by integer type. The maps are static, so lookups return null until a manager has
 * been built, and entries stay and pile up across instances.
 */
package com.tencent.hrtx.pluginframework;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.app.QQAppInterface;

import java.util.HashMap;
import java.util.Map;

import unnamed.HostInterfaceImpl;

public class ExtensionPointManager {

	private Context context;
	private static Map<String, IBaseExtensionPoint> map = new HashMap<String, IBaseExtensionPoint>();
    private static Map<Integer, IBaseExtensionPoint> intToExtensionPointMap = new HashMap<Integer, IBaseExtensionPoint>();
	
	public ExtensionPointManager(Context context, QQAppInterface appInterface) {
		this.context = context;
		// The array is null if the plugin config had no plugins, since it is then
		// never assigned.
		PluginManager.PluginInfo[] plugins = BaseApplicationImpl.getPluginManager().getPlugins();
		// A null array ends the loop at once.
		for (int i = 0; plugins != null && i < plugins.length; i++) {
			try {
				// Loads the class by its configured fully qualified name through the context's
				// class loader; entries whose class is missing, cannot be instantiated or is not
				// accessible are printed and skipped.
				IBaseExtensionPoint extensionPoint = (IBaseExtensionPoint)context.getClassLoader()
						.loadClass(plugins[i].extensionPoint).newInstance();
				// Each plugin gets the private preferences file named after the current account.
				SharedPreferences preferences = context.getSharedPreferences(
						appInterface.getAccount(), Context.MODE_PRIVATE);
				extensionPoint.init(this.context, new HostInterfaceImpl(this, preferences,
						appInterface));
				// Registered only after init returns; a repeated name or type replaces the earlier
				// entry.
				map.put(plugins[i].extensionPoint, extensionPoint);
                intToExtensionPointMap.put(plugins[i].type, extensionPoint);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} 
		}
	}
	
	public static IBaseExtensionPoint getExtensionPoint(String name) {
		return map.get(name);
	}

    /**
     * Returns null when no loaded plugin has this type.
     */
    public static IBaseExtensionPoint getExtensionPoint(int type) {
        return intToExtensionPointMap.get(type);
    }
}
