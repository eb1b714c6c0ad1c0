/*
 * Static logger that sends each message to QLog and, while enabled, appends it to a text file on
 * external storage. A message passes only if its level is at or above the static level, which runs
 * from verbose 0 to error 4, and it gets LOG_PREFIX in front. writeLog sets the file path on the
 * first write and needs the folders messagelist/Log to exist already. If they are missing, or the
 * file cannot be created, enabled turns false and file output stops, while QLog output goes on.
 */
package com.tencent.bmqq.pluginframework;

import android.os.Environment;
import android.text.format.Time;

import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Debug {
	public final static String LOG_TAG = "messagelist";

	public final static int LEVEL_VERBOSE = 0;
	public final static int LEVEL_DEBUG = 1;
	public final static int LEVEL_INFO = 2;
	public final static int LEVEL_WARN = 3;
	public final static int LEVEL_ERROR = 4;
	public final static int LEVEL_NONE = 5;

	/**
	 * writeLog turns it false for good when the folder or file is unusable. Only file output
	 * depends on it.
	 */
	public static boolean enabled = true;
	/**
	 * The threshold for every level method. The default 0 lets everything through; LEVEL_NONE (5)
	 * blocks even errors, since no method uses a level above 4.
	 */
	public static int level = LEVEL_VERBOSE;
	public static String currentTag = null;
	
    /**
     * Null until the first writeLog. After that, every line goes to this same file while the class
     * stays loaded.
     */
    public static File logFile = null;
    
    /**
     * Filled with the Time.format2445 text of the first write's time, so a new process starts a
     * new file.
     */
    public static final String FILE_NAME_FORMAT = "messagelist_%s.txt";

	public static final String LOG_PREFIX = "V0.10# ";
	
	public static void writeLog(int logLevel, String text) {
		writeLog(logLevel, LOG_TAG, text);
	}
	
	public static void writeLog(int logLevel, String tag, String text) {
		if (!enabled) {
			return;
		}
		
		// Both folders are only checked, never created. If messagelist exists at the storage root
		// but has no Log folder inside, the call returns and file logging is disabled.
		if(logFile == null){
		    Time now = new Time();
		    now.setToNow();		    
			String fileTime = now.format2445();
			QLog.i(LOG_TAG, 2,fileTime);
			fileTime = String.format(FILE_NAME_FORMAT, fileTime);
	    	
	    	QLog.i(LOG_TAG, 2, "Create the file:" + fileTime);
			File mmxRootFile = new File(Environment.getExternalStorageDirectory(), LOG_TAG);
			if (!mmxRootFile.exists()){
				QLog.i(LOG_TAG, 2, "No " + LOG_TAG + " in SD card, return!");
				enabled = false;
				return ;
			}
			
			File mmxLogRootFile = new File(mmxRootFile, "Log");
			if(!mmxLogRootFile.exists()){
				QLog.i(LOG_TAG, 2, "No \"Log\" in " + LOG_TAG + " folder, return!");
				enabled = false;
				return ;
			}
			
			logFile = new File(mmxLogRootFile, fileTime);
		}

	    if (logFile != null) {
	    	if(!logFile.exists()){
		    	try {
		    		// A failure here disables later writes, but the current line is still
		    		// attempted below.
		    		logFile.createNewFile();
		    	} catch (IOException e) {
		    		e.printStackTrace();
		    		QLog.e(LOG_TAG, 2, "outputFile happen some error, can not store log any more.");
		    		enabled = false;
		    	}
	    	}
	    	
	        StringBuffer line = new StringBuffer();
	        // Levels without a case, such as LEVEL_NONE, get no level word.
	        switch (logLevel) {
	            case LEVEL_VERBOSE:
	                line.append("VER ");
	            break;
	            case LEVEL_DEBUG:
	                line.append("DBG ");
	            break;
	            case LEVEL_INFO:
	                line.append("INFO ");
	            break;
	            case LEVEL_WARN:
	                line.append("WARN ");
	            break;
	            case LEVEL_ERROR:
	                line.append("ERR ");
	            break;
	        }
	        
	        // For example, error("x") writes the line "ERR messagelist   V0.10# x" followed by a
	        // newline.
	        line.append(tag).append("   ").append(text).append('\n');
	
	        RandomAccessFile raf = null;
	        try {
	            // The file is opened, moved to its end and closed on every call. Each line is
	            // therefore appended and no handle stays open between calls. Write errors are only
	            // printed.
	            raf = new RandomAccessFile(logFile, "rw");
	            raf.seek(logFile.length());
	            // getBytes uses the platform default charset.
	            raf.write(line.toString().getBytes());
	        } catch (FileNotFoundException e) {
	        	e.printStackTrace();
	        } catch (IOException e1) {
	        	e1.printStackTrace();
	        } finally {
	            if (raf != null) {
	                try {
	                    raf.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
		} else {
			QLog.w(LOG_TAG, 2, "Create outputFile fail!");
		}

	}

	public static void verbose(final String text) {
		if (level <= LEVEL_VERBOSE) {
			QLog.i(LOG_TAG, 2, LOG_PREFIX + text);
			writeLog(LEVEL_VERBOSE, LOG_PREFIX + text);
		}
	}

	public static void verbose(String tag, String text) {
		if (level <= LEVEL_VERBOSE) {
			QLog.i(tag, 2, LOG_PREFIX + text);
			writeLog(LEVEL_VERBOSE, tag, LOG_PREFIX + text);
		}
	}

	public static void debug(final String text) {
		if (level <= LEVEL_DEBUG) {
			QLog.i(LOG_TAG, 2, LOG_PREFIX + text);
			writeLog(LEVEL_DEBUG, LOG_PREFIX + text);
		}
	}

	public static void debug(String tag, String text) {
		if (level <= LEVEL_DEBUG) {
			String message = LOG_PREFIX + text;
			QLog.i(tag, 2, message);
			writeLog(LEVEL_DEBUG, tag, message);
		}
	}

	public static void info(final String text) {
		if (level <= LEVEL_INFO) {
			QLog.i(LOG_TAG, 2, LOG_PREFIX + text);
			writeLog(LEVEL_INFO, LOG_PREFIX + text);
		}
	}

	public static void info(String tag, String text) {
		if (level <= LEVEL_INFO) {
			QLog.i(tag, 2, LOG_PREFIX + text);
			writeLog(LEVEL_INFO, tag, LOG_PREFIX + text);
		}
	}

	public static void warn(final String text) {
		if (level <= LEVEL_WARN) {
			QLog.w(LOG_TAG, 2, LOG_PREFIX + text);
			writeLog(LEVEL_WARN, LOG_PREFIX + text);
		}
	}

	public static void warn(String tag, String text) {
		if (level <= LEVEL_WARN) {
			QLog.w(tag, 2, LOG_PREFIX + text);
			writeLog(LEVEL_WARN, tag, LOG_PREFIX + text);
		}
	}

	public static void error(final String text) {
		if (level <= LEVEL_ERROR) {
			QLog.e(LOG_TAG, 2, LOG_PREFIX + text);
			writeLog(LEVEL_ERROR, LOG_PREFIX + text);
		}
	}

	public static void error(String tag, String text) {
		if (level <= LEVEL_ERROR) {
			QLog.e(tag, 2, LOG_PREFIX + text);
			writeLog(LEVEL_ERROR, tag, LOG_PREFIX + text);
		}
	}
}
