/*
 * Singleton that keeps per-command protocol error logs on the SD card. Creating the instance
 * starts a LogCleanupThread given that instance, and deleteExpiredLogs removes the files an
 * ExpiredLogFilter picks for the current time. When QZLog logcat output and mDebug are both on,
 * writeErrorLog creates the directory if needed and makes a new cmd_millis.txt file. It then
 * writes the command, the server message and the local time into that file.
 */
package com.syteria.util;

import com.syteria.app.AppConstants;
import com.tencent.component.util.QZLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

import unnamed.ExpiredLogFilter;
import unnamed.LogCleanupThread;

//define the class of the log of protocol;
public class ProtocolLog {
	/**
	 * 日志的生命周期为 4天
	 */
	public final static long LOG_OUT_TIME = 4 * 24 * 60 * 60 * 1000;
	/**
	 * 操作日志是否记录 log，默认记录。
	 */
    public static boolean mDebug = true;
    
	/**
	 * 用户可以选择只保存日志（必须打开 mDebug 选项），不显示提示。
	 */
	public static boolean mViewMsg = true;

	private static Object lock = new Object();

	private static ProtocolLog instance = null;

	//construction for ProtocolLog class;
	private ProtocolLog() { 
			new LogCleanupThread(this).start();
	}
	
	// get the ProtocolLog instance;
	public static ProtocolLog get() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ProtocolLog();
				}
			}
		}
		return instance;
	}

	private static void ensureDirctoryExist() {
		if (SDCardUtil.isSDCardMounted()) {
			File dir = new File(AppConstants.FILE_DIR_PROTOCOL_LOG);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
	}

	/**
	 * Names the file after the command and current millis, so "a.b" at 12345 gives
	 * "a.b_12345.txt". It returns null without a mounted SD card, on IOException, or when
	 * createNewFile reports the name already taken, as for the same command twice in one
	 * millisecond.
	 */
	private static File getFile(String cmd) {
		File file = null;
		if (SDCardUtil.isSDCardMounted()) {
			StringBuffer sb = new StringBuffer();
			sb.append(cmd).append("_").append(
					System.currentTimeMillis() + ".txt");
			file = new File(AppConstants.FILE_DIR_PROTOCOL_LOG
					+ sb.toString());
			try {
				if (!file.createNewFile()) {
					file = null;
				}
			} catch (IOException e) {
				file = null;
			}
		}
		return file;
	}

	private static boolean isSdcradReady() {
		return SDCardUtil.isSDCardMounted();
	}
	
	/***
	 * "HTTP Reply code(HTTP协议status line状态码，不是服务器自定义的错误码): "
	 */
	private static String generateHttpErrMsg(int resultCode,boolean isEmpty) {
		// Builds two lines, each ended by a tab and newline; code 404 with an empty payload gives
		// the status line ending "404" and "payload is empty?yes".
		StringBuffer msg = new StringBuffer();
		msg.append("HTTP Reply code(HTTP协议status line状态码，不是服务器自定义的错误码): " + resultCode + "\t\n");
		msg.append("payload is empty?"+ (isEmpty?"yes":"no") +"\t\n");
		return msg.toString();
	}
	
	/**
	 * Synchronized on the instance so entries are written one at a time; any exception, including
	 * one from a null cmd, is swallowed.
	 */
	private  synchronized void writeErrorLog(String cmd,String errMsgContent) {
		if (QZLog.isLogcatEnabled() && mDebug) {
			try {
				ensureDirctoryExist();
				File logFile = getFile(cmd);
				String errMsg = generateProtocolErrMsg(cmd,errMsgContent);
				if (logFile != null) {
					writeLog(logFile, errMsg);
				}
				if(mViewMsg) viewErrMsg(); /** 显示错误的信息。 */
			} catch (Exception e) {
			}
		}
	}
	
	/************
	 * errMsgContent is the server error msg;
	 * only the part of cmd after the last '.' is logged
	 */
	private static String generateProtocolErrMsg(String cmd,String errMsgContent) {
		StringBuffer msg = new StringBuffer();
		// lastIndexOf gives -1 when there is no dot, so the whole cmd is kept; "net.login" becomes
		// "login".
		String subCmd = cmd.substring(cmd.lastIndexOf(".") + 1);
		msg.append("Procotol cmd: " + subCmd + "\t\n");
		msg.append("Server errMsg: " + errMsgContent + "\t\n");
		Calendar now = Calendar.getInstance();
		msg.append("Occur Error Time: " + now.getTime().toLocaleString()
				+ "\t\n");
		return msg.toString();
	}

	private static void writeLog(File logFile, String msg) {
			BufferedWriter writer = null;
			try {
				// FileWriter without append replaces content, but each file reaching here was just
				// newly created by getFile.
				writer = new BufferedWriter(new FileWriter(logFile));
				writer.write(msg);
				writer.flush();
			} catch (Exception e) {
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (Exception e) {
					}
				}
			}
	}

	/**
	 * 显示错误的信息。
	 */
	private static void viewErrMsg() {

	}
	

	/**
	 * 删除过期的日志文件
	 */
	public void deleteExpiredLogs() {
		if (QZLog.isLogcatEnabled()) {
			File logDir = new File(AppConstants.FILE_DIR_PROTOCOL_LOG);
			try {
				// now is read once so every file is judged against the same instant; listFiles
				// returns null if the directory is missing or unreadable.
				final long now = System.currentTimeMillis();
					File[] files = logDir.listFiles(new ExpiredLogFilter(this, now));
					if (files != null) {
						int count = files.length;
						for (int i = 0; i < count; i++) {
							File f = files[i];
							f.delete();
						}
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
