/*
 * Holds the name of the asset file from which PluginManager reads plugin definitions.
 */
package com.tencent.hrtx.pluginframework;

public class PluginFrameworkConfig {
	public static final String PLUGINS_CONFIG_NAME = "plugins.json";
}
