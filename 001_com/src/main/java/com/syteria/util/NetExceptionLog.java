/*
 * Lazily created singleton that, on first build, ensures the net exception log directory, creates
 * QZonenetExeception.dat there and opens a PrintWriter on it.
 */
package com.syteria.util;

import com.syteria.app.AppConstants;

import java.io.File;
import java.io.PrintWriter;

public class NetExceptionLog {
	private static NetExceptionLog instance = null;
	private static Object lock = new Object();

	private NetExceptionLog() {
		// Any failure is swallowed, so the instance is still returned with writer or logFile null.
		try {
			ToolUtils
					.checkFileDir(AppConstants.FILE_DIR_NET_EXCEPTION_LOG);
			logFile = new File(AppConstants.FILE_DIR_NET_EXCEPTION_LOG + "QZonenetExeception.dat");
			if (!logFile.exists()){
				logFile.createNewFile();
			}
			writer = new PrintWriter(logFile);
		} catch (Exception e) {

		}
	}
	
	/**
	 * The lock is taken only while no instance exists, and the inner check stops racing callers
	 * building two.
	 */
	public static NetExceptionLog get(){
		if (instance == null){
			synchronized(lock){
				if (instance == null){
					instance = new NetExceptionLog();
				}
			}
		}
		return instance;
	}
	
	
	/**
	 * 是否进行测试
	 */
	public static boolean PERFORMANCE_TEST = true;

	private PrintWriter writer;
	private File logFile;

	private PrintWriter getWriter() {
		return writer;
	}
}
