/*
 * Reads plugins.json from the app's assets when constructed and keeps one PluginInfo for each
 * entry of its "plugins" array, holding an extension point class name, an integer type and an
 * activity class name. ExtensionPointManager reads the array through getPlugins to load extension
 * points. getEnterActivity maps a type to its activity name, and launchActivity starts an activity
 * by class name. If the JSON fails to parse or the array is missing or empty, plugins stays null.
 */
package com.tencent.hrtx.pluginframework;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginManager {
	
	private Context context;
	/**
	 * Null until loadPlugins finds at least one entry.
	 */
	private PluginInfo[] plugins; 
	private static final String JSON_NAME_PLUGINS = "plugins";
	private static final String JSON_NAME_EXTENSION_POINT = "extensionPoint";
    private static final String JSON_NAME_TYPE = "type";
	private static final String JSON_NAME_ENTER_ACTIVITY = "enteractivity";
	
	private static final String TAG = "PluginManager";

	public PluginManager(Context context) {
		this.context = context;
		loadPlugins();
	}
	
	/**
	 * Package-private; returns the internal array itself, which may be null.
	 */
	final PluginInfo[] getPlugins() {
		return plugins;
	}
	
	public void launchActivity(String enterActivity) {
		Intent intent;
		try {
			// Class.forName resolves the name; an unknown class prints a stack trace and starts
			// nothing.
			intent = new Intent(context, Class.forName(enterActivity));
			// Needed so that startActivity works from a non-Activity context such as the
			// application.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private void parsePlugins() {
		try {
			JSONObject pluginJsonObject = new JSONObject(readAsset(PluginFrameworkConfig.PLUGINS_CONFIG_NAME));
			JSONArray pluginsArray = pluginJsonObject.optJSONArray(JSON_NAME_PLUGINS);
			if (pluginsArray != null) {
				int pluginSize =  pluginsArray.length();
				if (pluginSize > 0) {
					plugins = new PluginInfo[pluginSize];
					for (int i = 0; i < pluginSize; i++) {
						JSONObject pluginObject = pluginsArray.optJSONObject(i);
						PluginInfo info = new PluginInfo();
						info.extensionPoint = pluginObject.optString(JSON_NAME_EXTENSION_POINT);
                        info.type = pluginObject.optInt(JSON_NAME_TYPE);
						info.enterActivity = pluginObject.optString(JSON_NAME_ENTER_ACTIVITY);
						plugins[i] = info;
					}
				}
			}
		} catch (JSONException e) {
			Debug.e(TAG, "parse file " + PluginFrameworkConfig.PLUGINS_CONFIG_NAME +" failed");
			e.printStackTrace();
		} 		
	}
	
	/**
	 * Called once from the constructor to fill plugins.
	 */
	private void loadPlugins() {
		try {
			JSONObject pluginJsonObject = new JSONObject(readAsset(PluginFrameworkConfig.PLUGINS_CONFIG_NAME));
			JSONArray pluginsArray = pluginJsonObject.optJSONArray(JSON_NAME_PLUGINS);
			if (pluginsArray != null) {
				int pluginSize =  pluginsArray.length();
				if (pluginSize > 0) {
					// Allocated only when the list has at least one element, so an empty list
					// leaves plugins null rather than a zero-length array.
					plugins = new PluginInfo[pluginSize];
					for (int i = 0; i < pluginSize; i++) {
						JSONObject pluginObject = pluginsArray.optJSONObject(i);
						PluginInfo info = new PluginInfo();
						// optString gives "" and optInt gives 0 when a key is absent, so a plugin
						// with no type has type 0.
						info.extensionPoint = pluginObject.optString(JSON_NAME_EXTENSION_POINT);
                        info.type = pluginObject.optInt(JSON_NAME_TYPE);
						info.enterActivity = pluginObject.optString(JSON_NAME_ENTER_ACTIVITY);
						plugins[i] = info;
					}
				}
			}
		} catch (JSONException e) {
			Debug.e(TAG, "parse file " + PluginFrameworkConfig.PLUGINS_CONFIG_NAME +" failed");
			e.printStackTrace();
		} 		
	}
	
	/**
	 * Decodes the asset bytes as UTF-8; on an IOException it logs and returns null.
	 */
	private String readAsset(String fileName) {
		String result = null;
		AssetManager am = context.getAssets();
		try {
			InputStream is = am.open(fileName);
			byte[] bytes = new byte[is.available()];
			is.read(bytes);
			result = new String(bytes, "utf-8");
		} catch (IOException e) {
			Debug.e(TAG, "read file " + fileName + " failed");
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Scans every entry without stopping, so the last match wins; with types [1, 2, 1] and
	 * activities A, B, C, type 1 returns "C", and an unmatched type returns "".
	 */
	public final String getEnterActivity(int type){
		String enterActivity = "";
		for(int i=0;i<plugins.length;i++)
		{
			if(plugins[i].type == type) {
				enterActivity = plugins[i].enterActivity;
			}
		}
		return enterActivity;
	}
	
	/**
	 * Non-static inner class, so each instance is bound to a PluginManager; loadPlugins sets the
	 * fields directly, and the accessors read and write the same fields.
	 */
	final class PluginInfo {
		String extensionPoint;
		String enterActivity;
        int type;
		
		public final void setExtensionPoint(String extensionPoint) {
			this.extensionPoint = extensionPoint;
		}
		
		public final String getExtensionPoint() {
			return this.extensionPoint;
		}
		
		public final void setEnterActivity(String enterActivity) {
			this.enterActivity = enterActivity;
		}
		
		public final String getEnterActivity() {
			return this.enterActivity;
		}

        public final void setType(int type) {
            this.type = type;
        }

        public final int getType() {
            return this.type;
        }
	}
}
