/*
 * Singleton that, on first build, ensures the server list log directory, creates
 * QZoneServerList.bat there and opens a PrintWriter on it, swallowing any failure. log writes one
 * line of locale-formatted time followed directly by the message, only while QZLog logcat output
 * is on.
 */
package com.syteria.util;

import com.syteria.app.AppConstants;
import com.tencent.component.util.QZLog;

import java.io.File;
import java.io.PrintWriter;
import java.util.Calendar;

/**
 * 
 * 记录服务器列表
 * 
 *
 */
public class ServerListLog {
	private static ServerListLog instance = null;
	private static Object lock = new Object();

	private ServerListLog() {
		try {
			ToolUtils
					.checkFileDir(AppConstants.FILE_DIR_SERVER_LIST_LOG);
			logFile = new File(AppConstants.FILE_DIR_SERVER_LIST_LOG
					+ "QZoneServerList.bat");
			if (!logFile.exists())
				logFile.createNewFile();
			writer = new PrintWriter(logFile);
		} catch (Exception e) {

		}
	}
	
	public static ServerListLog get(){
		if (instance == null){
			synchronized(lock){
				if (instance == null){
					instance = new ServerListLog();
				}
			}
		}
		return instance;
	}
	
	
	/**
	 * 是否进行测试
	 */
	public static boolean PERFORMANCE_TEST = true;
	
	private void log(String msg){
		if (QZLog.isLogcatEnabled()){
			Calendar now = Calendar.getInstance();
			StringBuilder builder = new StringBuilder(now.getTime()
					.toLocaleString()).append(msg);
			// writer is null if construction failed, and the message is then dropped; flushing
			// puts each line in the file at once.
			if (writer != null) {
				writer.println(builder.toString());
				writer.flush();
			}
		}
	}

	private PrintWriter writer;
	private File logFile;

	private PrintWriter getWriter() {
		return writer;
	}
	
}
