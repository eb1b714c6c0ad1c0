/*
 * Registry for the four bmqq plugin types, 235501 to 235504, and their string keys from
 * BmqqConstants. It maps a type or a key to a new plugin. It also maps a type to its message
 * adapter, its key or its screen, and maps a key to a display name from resources. getPlugin keeps
 * one instance per type, while both createPlugin overloads and createAdapter build a fresh plugin
 * on every call. An adapter's plugin is therefore a different instance from the cached one.
 */
package com.tencent.bmqq.pluginframework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.bmqq.activity.BmqqPluginActivity;
import com.tencent.bmqq.adapter.ApplyTroopNotifyAdapter;
import com.tencent.bmqq.adapter.BmqqPluginAdapter;
import com.tencent.bmqq.adapter.BmqqReportAdapter;
import com.tencent.bmqq.plugin.applytroopnotification.ApplyTroopNotifyPlugin;
import com.tencent.bmqq.plugin.broadcast.BroadcastPlugin;
import com.tencent.bmqq.plugin.dailyreport.BmqqReportPlugin;
import com.tencent.bmqq.plugin.exmail.ExmailNotifyActivity;
import com.tencent.bmqq.plugin.exmail.ExmailNotifyAdapter;
import com.tencent.bmqq.plugin.exmail.ExmailNotifyPlugin;
import com.tencent.bmqq.util.BmqqConstants;
import com.tencent.mobileqq.app.QQAppInterface;

import mqq.manager.Manager;

public class BmqqPluginManager implements Manager{

	private QQAppInterface appInterface;
	/** The plugins getPlugin made, by type. */
	private final SparseArray<IBaseBmqqPlugin> plugins = new SparseArray<IBaseBmqqPlugin>();
	
	public BmqqPluginManager(QQAppInterface appInterface) {
		this.appInterface = appInterface;
	}
	
	@Override
	public void onDestroy() {
		
	}

	/**
	 * The plugin of the type, made on first use; null for an unknown type.
	 */
	public synchronized IBaseBmqqPlugin getPlugin(int type) {
		IBaseBmqqPlugin plugin = plugins.get(type);
		if (plugin == null) {
			plugin = createPlugin(type);
			if (plugin != null) {
				plugins.put(type, plugin);
			}
		}
		return plugin;
	}

	/**
	 * If a plugin constructor throws, the exception is printed and null is returned, as for an
	 * unknown type. The switch covers the same four types as isKnownType.
	 */
	public IBaseBmqqPlugin createPlugin(int type) {
		try{
			switch (type) {
			case 235502:				
				return new BroadcastPlugin(appInterface);
			case 235503:
				return new ApplyTroopNotifyPlugin(appInterface);
			case 235504:
				return new ExmailNotifyPlugin(appInterface);
			case 235501:
				return new BmqqReportPlugin(appInterface);
			default:
				return null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The same mapping, by key. Each equals call has the constant first, so a null key returns
	 * null rather than throwing.
	 */
	public IBaseBmqqPlugin createPlugin(String key) {
		try {
			if (BmqqConstants.BMQQ_BROADCAST_UIN.equals(key)) {
				return new BroadcastPlugin(appInterface);
			} else if (BmqqConstants.BMQQ_TROOP_NOTIFY_UIN.equals(key)) {
				return new ApplyTroopNotifyPlugin(appInterface);
			} else if (BmqqConstants.BMQQ_EXMAIL_UIN.equals(key)){
				return new ExmailNotifyPlugin(appInterface);
			} else if(BmqqConstants.BMQQ_REPORT_UIN.equals(key)){
				return new BmqqReportPlugin(appInterface);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void openPluginActivity(Context context,int type) {
		Intent intent = new Intent(context,BmqqPluginActivity.class);
		intent.putExtra("bmqq_plugin_type", type);
		context.startActivity(intent);
	}
	
	/**
	 * The type extra is added here too, though ExmailNotifyActivity's onCreate reads no intent
	 * extras.
	 */
	public void openExmailActivity(Context context,int type ) {
		Intent intent = new Intent(context,ExmailNotifyActivity .class);
		intent.putExtra("bmqq_plugin_type", type);
		context.startActivity(intent);
	}
	
	public boolean isBroadcastType(int type) {
		if(type == 235502)
			return true;
		return false;
	}
	
	public boolean isExmailType(int type) {
		if(type == 235504)
			return true;
		return false;
	}
	
	public boolean  isKnownType(int type) {
		if(type == 235502||
				type == 235503||
				type == 235501||
				type == 235504)
			return true;
		return false;
	}
	
	public BmqqPluginAdapter createAdapter(int type,QQAppInterface app,Activity context) {
		
		// A new plugin is made just to get the cursor. Type 235502 still creates a plugin here,
		// though no adapter is returned for it.
		IBaseBmqqPlugin plugin = createPlugin(type);
		BmqqPluginAdapter ret = null;
		Cursor mCursor = ((BmqqMessagePlugin)plugin).getMessageCursor();
		switch (type) {		
		case 235503:
			ret = new ApplyTroopNotifyAdapter(context,mCursor, app);
			break;
		case 235501:
			ret = new BmqqReportAdapter (context,mCursor, app);
			break;
		case 235502:			
			ret = null;
			break;
		case 235504:
			ret = new ExmailNotifyAdapter(context, mCursor, app);
			break;
		default:
			ret = null;
		}
		
		return ret;
	}

	/**
	 * app and context are not read. The result is the BmqqConstants key of the type, or null for
	 * any other type.
	 */
	public String getPluginKey(int type,QQAppInterface app,Activity context) {
	
		String key = null;		
		switch (type) {		
		case 235503:
			key = BmqqConstants.BMQQ_TROOP_NOTIFY_UIN;
			break;
		case 235501:
			key = BmqqConstants.BMQQ_REPORT_UIN;
			break;
		case 235502:			
			key = BmqqConstants.BMQQ_BROADCAST_UIN;
			break;
		case 235504:
			key = BmqqConstants.BMQQ_EXMAIL_UIN;
			break;
		default:
			key= null;
		}
        
		return key;
	} 
	
	public boolean isPluginKey(String key) {
		// A null or empty key returns false before any equals call.
		if(!TextUtils.isEmpty(key)&&(key.equals(BmqqConstants.BMQQ_REPORT_UIN)||
				key.equals(BmqqConstants.BMQQ_TROOP_NOTIFY_UIN)||
				key.equals(BmqqConstants.BMQQ_BROADCAST_UIN)||
				key.equals(BmqqConstants.BMQQ_EXMAIL_UIN)))
			return true;
		return false;
	}
	
	public String getPluginDisplayName(String key) {
		
		String name = null;
		// Unknown keys return null. The mail key uses the same string resource as
		// ExmailNotifyPlugin.getName and the mail screen's title.
		if(isPluginKey(key)){
			
			Resources res = appInterface.getApp().getApplicationContext().getResources();

			if(key.equals(BmqqConstants.BMQQ_REPORT_UIN)){
				name = res.getString(2131427347);
			}else if(key.equals(BmqqConstants.BMQQ_TROOP_NOTIFY_UIN)){
				name = res.getString(2131427350);
			}else if(key.equals(BmqqConstants.BMQQ_BROADCAST_UIN)){
				name = res.getString(2131427349);
			}else if(key.equals(BmqqConstants.BMQQ_EXMAIL_UIN)){
				name = res.getString(2131427351);
			}
		}
		

		return name;
	}	
	
}
