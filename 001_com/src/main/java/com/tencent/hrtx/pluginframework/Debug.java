/*
 * Writes log lines to QLog and, while save2SDCard is true, appends the same lines to one text file
 * on external storage. Each public v/d/i/w/e method checks its level against the static threshold,
 * prefixes VERSION to the message, sends it to QLog and then calls saveToSDCard. The file is
 * chosen on the first save and reused after that. If the folders it needs are missing, saving to
 * file is switched off for the rest of the process.
 */
package com.tencent.hrtx.pluginframework;

import android.os.Environment;
import android.text.format.Time;

import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class Debug {
	/**
	 * Used as the default QLog tag, as the name of the external storage folder and as the file
	 * name prefix.
	 */
	public static final String TAG = "messagelist";

	public static final String VERSION = "V0.10# ";

	/**
	 * Levels rise in severity, and a message is emitted only when level <= its constant, so
	 * setting level to NONE (5) silences every method because ERR is 4.
	 */
	public static final int VER = 0;
	public static final int DBG = 1;
	public static final int INFO = 2;
	public static final int WARN = 3;
	public static final int ERR = 4;
	public static final int NONE = 5;

	/**
	 * Set to false by saveToSDCard when folder or file setup fails; nothing here sets it back to
	 * true.
	 */
	public static boolean save2SDCard = true;
	/**
	 * Threshold shared by all methods; with level = INFO (2), d() tests 2 <= 1 and drops the
	 * message while w() tests 2 <= 3 and logs it.
	 */
	public static int level = VER;

	public static String SAVE_NAME = null;
	/**
	 * Assigned lazily on the first save; every later line goes to this same file.
	 */
	public static File outputFile = null;
	/**
	 * The %s is replaced by the compact timestamp from Time.format2445, giving
	 * messagelist_<timestamp>.txt.
	 */
	public static final String SAVE_NAME_FORMAT = TAG + "_%s.txt";

	/**
	 * Same as the three-argument form with TAG as the tag.
	 */
	public static void saveToSDCard(int level, String log) {
		saveToSDCard(level, TAG, log);
	}

	public static void saveToSDCard(int level, String tag, String log) {
		if (save2SDCard) {
			// Only the first call builds the path; later calls skip straight to writing.
			if (outputFile == null) {
				Time time = new Time();
				time.setToNow();
				String time445 = time.format2445();
				QLog.i(TAG, time445);

				String saveName = String.format(SAVE_NAME_FORMAT, time445);
				QLog.i(TAG, "Create the file:" + saveName);

				File traceFolder = new File(Environment.getExternalStorageDirectory(),
						TAG);
				// The messagelist folder and its Log subfolder must already exist; the code
				// creates only the file, never these folders.
				if (!traceFolder.exists()) {
					QLog.i(TAG, "No " + TAG
							+ " in SD card, return!");
					save2SDCard = false;
					return;
				}

				File tmpFile = new File(traceFolder, "Log");
				if (!tmpFile.exists()) {
					QLog.i(TAG, "No \"Log\" in " + TAG
							+ " folder, return!");
					save2SDCard = false;
					return;
				}

				outputFile = new File(tmpFile, saveName);
			}

			if (outputFile != null) {

				// Checked on every call, so a file deleted after the first write is created again.
				if (!outputFile.exists()) {
					try {
						outputFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						QLog.e(TAG,
								"outputFile happen some error, can not store log any more.");
						save2SDCard = false;
					}
				}

				StringBuffer logInfo = new StringBuffer();

				// log in the file format:
				// LEVEL tag logInfo

				switch (level) {
				case VER:
					logInfo.append("VER ");
					break;
				case DBG:
					logInfo.append("DBG ");
					break;
				case INFO:
					logInfo.append("INFO ");
					break;
				case WARN:
					logInfo.append("WARN ");
					break;
				case ERR:
					logInfo.append("ERR ");
					break;
				}

				// Levels with no case, such as NONE, get no prefix; WARN with tag "PluginManager"
				// and log "x" writes "WARN PluginManager   x" plus a newline.
				logInfo.append(tag).append("   ").append(log).append('\n');

				RandomAccessFile raf = null;

				try {
					// Opened per line and seeked to the current length, so each write appends and
					// no handle stays open between calls.
					raf = new RandomAccessFile(outputFile, "rw");
					raf.seek(outputFile.length());
					raf.write(logInfo.toString().getBytes());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Closing in finally releases the handle even when the write throws; I/O
					// errors are only printed and never reach the caller.
					if (raf != null) {
						try {
							raf.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				QLog.w(TAG, "Create outputFile fail!");
			}
		}
	}

	public static void v(String logInfo) {
		if (level <= VER) {
			QLog.i(TAG, VERSION + logInfo);
			saveToSDCard(VER, VERSION + logInfo);
		}
	}

	public static void v(String tag, String logInfo) {
		if (level <= VER) {
			QLog.i(tag, VERSION + logInfo);
			saveToSDCard(VER, tag, VERSION + logInfo);
		}
	}

	public static void d(String logInfo) {
		if (level <= DBG) {
			// The v, d and i methods all go through QLog.i, so only the file prefix tells these
			// levels apart.
			QLog.i(TAG, VERSION + logInfo);
			saveToSDCard(DBG, VERSION + logInfo);
		}
	}

	/**
	 * Builds the prefixed string once and passes the same value to QLog and the file.
	 */
	public static void d(String tag, String logInfo) {
		if (level <= DBG) {
			String dbg = VERSION + logInfo;
			QLog.i(tag, dbg);
			saveToSDCard(DBG, tag, dbg);
		}
	}

	public static void i(String logInfo) {
		if (level <= INFO) {
			QLog.i(TAG, VERSION + logInfo);
			saveToSDCard(INFO, VERSION + logInfo);
		}
	}

	public static void i(String tag, String logInfo) {
		if (level <= INFO) {
			QLog.i(tag, VERSION + logInfo);
			saveToSDCard(INFO, tag, VERSION + logInfo);
		}
	}

	public static void w(String logInfo) {
		if (level <= WARN) {
			QLog.w(TAG, VERSION + logInfo);
			saveToSDCard(WARN, VERSION + logInfo);
		}
	}

	public static void w(String tag, String logInfo) {
		if (level <= WARN) {
			QLog.w(tag, VERSION + logInfo);
			saveToSDCard(WARN, tag, VERSION + logInfo);
		}
	}

	public static void e(String logInfo) {
		if (level <= ERR) {
			QLog.e(TAG, VERSION + logInfo);
			saveToSDCard(ERR, VERSION + logInfo);
		}
	}

	public static void e(String tag, String logInfo) {
		if (level <= ERR) {
			QLog.e(tag, VERSION + logInfo);
			saveToSDCard(ERR, tag, VERSION + logInfo);
		}
	}

}
