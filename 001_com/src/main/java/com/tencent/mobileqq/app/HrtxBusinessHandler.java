/*
 * Builds the enterprise server's version-check and online-status requests, sends them through
 * BusinessHandler.send, and turns the replies that reach onReceive into observer notifications.
 * Both requests carry the current account's uin and the company's uin as attributes, and the
 * status query also carries the licence count. A version reply is written to the default
 * preferences before the observers hear it. A status reply is handed to the account's
 * UinListStatusManager first, so an observer that reads the manager on TYPE_LARGE_CAPACITY_STATUS
 * finds it already updated.
 */
package com.tencent.mobileqq.app;

import android.preference.PreferenceManager;

import com.tencent.hrtx.protocol.HrtxBusinessConstants;
import com.tencent.hrtx.service.organization.UinListStatusManager;
import com.tencent.hrtx.util.VersionUtility;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The enterprise server's requests ("HrtxBusiness"), encoded by HrtxBusinessService. Tells the
 * HrtxBusinessObservers with the types below.
 */
public class HrtxBusinessHandler extends BusinessHandler
{
    /** The latest version the back end offers, kept in the default preferences. */
    public static final String PREF_VERSION = "hrtx_version";

    /** A version check was answered; the data is the newer version or null. */
    public static final int TYPE_CHECK_VERSION = 1;

    /** The online states of a large organisation's accounts came (UinListStatusManager). */
    public static final int TYPE_LARGE_CAPACITY_STATUS = 2;

    public HrtxBusinessHandler(QQAppInterface app)
    {
        super(app);
    }

    @Override
    protected Class<? extends BusinessObserver> observerClass()
    {
        return HrtxBusinessObserver.class;
    }

    /**
     * Asks the back end for the latest client version of the company; the observers hear
     * TYPE_CHECK_VERSION.
     */
    public void checkNewVersion(long corpUin)
    {
        // The request goes out from the current account; Long.valueOf parses that same uin string
        // for the attribute and throws NumberFormatException if it is not numeric.
        ToServiceMsg msg = new ToServiceMsg(HrtxBusinessConstants.SERVICE_ID, app.getCurrentAccountUin(),
                HrtxBusinessConstants.CMD_HRTX_GET_LATEST_VERSION);
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(HrtxBusinessConstants.CMD_PARAM_UIN, Long.valueOf(app.getCurrentAccountUin()));
        attributes.put(HrtxBusinessConstants.CMD_PARAM_CORP_UIN, corpUin);
        msg.setAttributes(attributes);
        send(msg);
    }

    /**
     * Asks the back end which of the organisation's licensed accounts are online, one bit each
     * in the order of the uin list; the observers hear TYPE_LARGE_CAPACITY_STATUS.
     */
    public void queryLargeCapacityStatus(long corpUin, long licenceNum)
    {
        ToServiceMsg msg = new ToServiceMsg(HrtxBusinessConstants.SERVICE_ID, app.getCurrentAccountUin(),
                HrtxBusinessConstants.CMD_HRTX_GET_LARGE_CAPACITY_STATUS);
        HashMap<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(HrtxBusinessConstants.CMD_PARAM_UIN, Long.valueOf(app.getCurrentAccountUin()));
        attributes.put(HrtxBusinessConstants.CMD_PARAM_CORP_UIN, corpUin);
        attributes.put(HrtxBusinessConstants.CMD_PARAM_LICENCENUM, licenceNum);
        // Only the first page is ever asked for; nothing in this handler requests a later one.
        attributes.put(HrtxBusinessConstants.CMD_PARAM_ITHPAGE, 0);
        msg.setAttributes(attributes);
        send(msg);
    }

    @Override
    public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data)
    {
        // Commands are matched ignoring case, and a reply to any other command is dropped without
        // telling anyone.
        if (HrtxBusinessConstants.CMD_HRTX_GET_LATEST_VERSION.equalsIgnoreCase(res.getServiceCmd()))
        {
            // A failed reply passes null, which onLatestVersion treats the same as a reply without
            // a version.
            onLatestVersion(res.isSuccess() ? (Map) data : null);
        } else if (HrtxBusinessConstants.CMD_HRTX_GET_LARGE_CAPACITY_STATUS.equalsIgnoreCase(res.getServiceCmd()))
        {
            // The bytes are read only from a successful reply. A failure, or a reply without the
            // status key, gives null, leaves the manager untouched and makes the observers hear
            // failure.
            byte[] status = res.isSuccess() ? (byte[]) ((Map) data).get(HrtxBusinessConstants.STATUS) : null;
            if (status != null)
            {
                // The status manager is looked up by the account's uin as a long, so each account
                // keeps its own online states.
                UinListStatusManager.getUinListStatusManager(Long.parseLong(app.getCurrentAccountUin())).updateOnlineStatus(status);
            }
            // The data is always null; observers read the states from UinListStatusManager
            // instead.
            notifyUI(TYPE_LARGE_CAPACITY_STATUS, status != null, null);
        }
    }

    /**
     * Keeps the offered version (error_code 0 or absent) and tells whether it is later than the
     * installed one.
     */
    private void onLatestVersion(Map result)
    {
        Integer errorCode = result == null ? null : (Integer) result.get(HrtxBusinessConstants.ERROR_CODE);
        String version = result == null ? null : (String) result.get(HrtxBusinessConstants.VERSION);
        // For example, {version "2.1", error_code 0} passes, {version "2.1"} with no error code
        // passes, and {version "2.1", error_code 5} fails.
        if (version == null || (errorCode != null && errorCode.intValue() != 0))
        {
            QLog.d(tag, 1, "no latest version, error " + errorCode);
            notifyUI(TYPE_CHECK_VERSION, false, null);
            return;
        }
        // commit writes synchronously, so the stored version is in place before the observers run;
        // it is stored even when it is not newer.
        PreferenceManager.getDefaultSharedPreferences(app.getContext()).edit().putString(PREF_VERSION, version).commit();
        boolean isNew = VersionUtility.hasNewVersion(version, VersionUtility.getCurrentVersion(app.getContext()));
        // A successful check on a current client gives true with null data, so observers must read
        // null as "up to date" only when isSuccess is true.
        notifyUI(TYPE_CHECK_VERSION, true, isNew ? version : null);
    }
}
