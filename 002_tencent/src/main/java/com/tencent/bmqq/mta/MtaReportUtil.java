package com.tencent.bmqq.mta;

import android.content.Context;

import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 
 * MTA统计平台数据上报接口<br/>
 * 
 */
@SuppressWarnings("unchecked")
public class MtaReportUtil {
	 
	/**
	 * Holds only static helpers, so it is never instantiated.
	 */
	private MtaReportUtil(){
	}
	
	/**
	 * 是否仅在Wifi环境下上报。<br/>
	 * <p>
	 * 传入true时，MTA数据仅会在Wifi环境下上报；传入false时不做任何设置。
	 * 
	 * @param enable true 表示MTA仅仅会在wifi环境下发送数据
	 */
	public static void setOnlyWifiReport(boolean enable) {
		// Passing false does not restore another send strategy, so an earlier ONLY_WIFI setting
		// stays in force.
		if(enable) {
			StatConfig.setStatSendStrategy(StatReportStrategy.ONLY_WIFI);
		}
	}

	/**
	 * 设置app的安装渠道
	 * 
	 * @param installChannel app的安装渠道
	 */
	public static void setInstallChannel(String installChannel) {
		StatConfig.setInstallChannel(installChannel);
	}
	
	/**
	 * 设置是否是调试模式
	 * 
	 * @param enable debug模式开启、关闭
	 */
	public static void setDebugEnable(boolean enable) {
		StatConfig.setDebugEnable(enable);;
	}
	
	/**
	 * 将所要统计的Activity或者Context传递给MTA，统计resume到pause之间的时间等
	 * 
	 * @param context 一般是Activity或者是Context
	 */
	public static void onResume(Context context) {
		StatService.onResume(context);
	}
	
	/**
	 * 将所要统计的Activity或者Context传递给MTA，统计resume到pause之间的时间等
	 * 
	 * @param context 一般是Activity或者是Context
	 */
	public static void onPause(Context context) {
		StatService.onPause(context);
	}
	
	/**
	 * 统计某一个事件的发生次数。
	 * 
	 * @param qqAppInterface {@link QQAppInterface}
	 * @param event_key 自定义事件名称
	 */
	public static void trackCustomEvent(QQAppInterface qqAppInterface, String event_key) {
		// Reports through the application's base context, so the event does not depend on any
		// activity staying alive.
		StatService.trackCustomEvent(qqAppInterface.getApplication().getBaseContext(), event_key);
	}
	
	/**
	 * 统计某一个事件的发生次数。
	 * 
	 * @param context 上报使用的Context
	 * @param context_event 自定义事件类型id
	 */
	public static void trackCustomEvent(Context context, String context_event) {
		StatService.trackCustomEvent(context, context_event);
	}
	
	/**
	 * 统计某一个事件的发生次数，附带键值属性及当前帐号uin。
	 * 
	 * @param qqAppInterface {@link QQAppInterface}
	 * @param event_key 自定义事件类型id
	 * @param properties 键值
	 */
	public static void trackCustomKVEvent(QQAppInterface qqAppInterface, String event_key, Map properties){
		// The attributes go into a new Properties object, so the caller's map is left unchanged.
		Properties attribute = new Properties();
		if (properties != null) {
			Set<String> keySet = properties.keySet();
			for (String key : keySet) {
				// Every value must be a String or this cast throws ClassCastException; a null
				// value also fails, because Properties rejects null.
				attribute.put(key, (String) properties.get(key));
			}

			// The uin is added only when a map was passed; with a null map the event goes out with
			// no attributes and no uin. It is put last, so it overwrites any "uin" key the caller
			// supplied.
			attribute.put("uin", qqAppInterface.getAccount());
		}
		StatService.trackCustomKVEvent(qqAppInterface.getApplication().getBaseContext(), event_key, attribute);
	}
	
	/**
	 * 统计某一个事件的发生次数，附带键值属性及当前帐号uin。
	 * 
	 * @param qqAppInterface {@link QQAppInterface}
	 * @param event_key 自定义事件类型id
	 * @param properties 键值
	 */
	public static void trackCustomKVEvent(QQAppInterface qqAppInterface, String event_key, Properties properties){
		
		if (properties != null) {
			// Unlike the Map overload, this writes "uin" into the caller's own Properties object.
			properties.put("uin", qqAppInterface.getAccount());
		}

		StatService.trackCustomKVEvent(qqAppInterface.getApplication().getBaseContext(), event_key, properties);
	}
	
	public static void reportQQ(QQAppInterface qqAppInterface, String uin) {
		StatService.reportQQ(qqAppInterface.getApplication().getBaseContext(), uin);
	}
	
	/**
	 * 上报自定义异常信息
	 * 
	 * @param qqAppInterface {@link QQAppInterface}
	 * @param throwable {@link Throwable}
	 */
	public static void reportException(QQAppInterface qqAppInterface, Throwable throwable) {
		// Uses the application context, while the other calls use the base context.
		StatService.reportException(qqAppInterface.getApplication().getApplicationContext(), throwable);
	}
	
}
