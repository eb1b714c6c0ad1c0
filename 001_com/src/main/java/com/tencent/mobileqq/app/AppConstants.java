/*
 * Program storage paths, all derived from the external storage root, plus the fixed uins of system
 * sessions.
 */
package com.tencent.mobileqq.app;

import android.os.Environment;

import mqq.app.Constants;

/**
 * The program's paths and the accounts of its system sessions.
 */
public interface AppConstants extends Constants
{
    /**
     * Read once, when the interface is first loaded; later storage changes are not reflected in
     * these paths.
     */
    public static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Every path below is SDCARD_PATH plus a subfolder. For example, SDCARD_IMG_SAVE is
     * SDCARD_PATH followed by image/.
     */
    public static final String SDCARD_PATH = SDCARD_ROOT + "/Tencent/EIM/";
    public static final String SDCARD_FILE_SAVE = SDCARD_PATH + "file/";
    public static final String SDCARD_IMG_SAVE = SDCARD_PATH + "image/";
    /**
     * Same value as SDCARD_PATH.
     */
    public static final String STORAGE_ROOT_PATH = SDCARD_PATH;
    public static final String DATA_ROOT_PATH = SDCARD_PATH + "data/";
    public static final String PATH_HEAD_HD = SDCARD_PATH + "head/_hd/";
    public static final String PATH_PORTRAIT = SDCARD_PATH + "portrait/";
    public static final String APK_DOWNLOAD_DIR = SDCARD_PATH + "apk/";
    public static final String CHAT_BACKGROUND_DIR = SDCARD_PATH + "chat_background/";
    public static final String CHAT_BACKGROUND_CONFIG_PATH = CHAT_BACKGROUND_DIR + "config.json";
    public static final String FILE_DIR_PROTOCOL_LOG = SDCARD_PATH + "log/protocol/";
    public static final String FILE_DIR_SERVER_LIST_LOG = SDCARD_PATH + "log/serverlist/";
    public static final String FILE_DIR_NET_EXCEPTION_LOG = SDCARD_PATH + "log/netexception/";

    /** Sessions that no person stands behind. */
    public static final long SYSTEM_MSG_UIN = 9999L;
    public static final long FRIEND_SYSTEM_MSG_UIN = 9998L;
    public static final long RECOMMEND_CONTACT_UIN = 9997L;
    public static final long LBS_HELLO_UIN = 9996L;
    public static final long DATE_MSG_UIN = 9995L;
    /**
     * Unlike the uins above, these two are Strings, so they are compared as text, not as numbers.
     */
    public static final String VOTE_MSG_UIN = "9994";
    public static final String SUBACCOUNT_ASSISTANT_UIN = "9993";
}
