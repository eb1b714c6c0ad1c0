/*
 * Builds an encrypted server-list request on its own thread, posts it over HTTP, and feeds the
 * decrypted reply back into the owning ConfigManager's core. The run method packs the uin, request
 * type and network kind into a UniPacket and encrypts it with ConfigManager.ssoListCryptKey. It
 * then reads the whole response body before decrypting and decoding it. The wifi flag decides
 * whether the returned addresses go to the mobile or the wifi side of the SSO list manager, and
 * which of ConfigManager's static last-list and next-check times are updated. Every handled
 * outcome sets the sender's httpListResult, and a report line is queued when a reportKey was
 * given.
 */
package com.tencent.mobileqq.msf.core.config;

import com.qq.jce.wup.UniPacket;
import com.tencent.mobileqq.msf.core.MsfEnvironment;
import com.tencent.mobileqq.msf.core.ServerAddress;
import com.tencent.msf.service.protocol.serverconfig.HttpServerListReq;
import com.tencent.msf.service.protocol.serverconfig.HttpServerListRes;
import com.tencent.msf.service.protocol.serverconfig.SsoServerInfo;
import com.tencent.qphone.base.BaseConstants;
import com.tencent.qphone.base.util.Cryptor;
import com.tencent.qphone.base.util.QLog;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One instance performs one fetch with inputs fixed at construction, so it is started once and run
 * to completion rather than reused.
 */
class SsoListHttpFetcher
        extends Thread {
    final boolean wifi;
    final String reportKey;
    final long startTime;
    final String uin;
    final int requestType;
    /**
     * Gives access to the core objects that receive the results: the SSO list manager, the
     * sender's ssoState and the report queue.
     */
    final ConfigManager owner;

    SsoListHttpFetcher(ConfigManager configManager, String uin, int requestType, long startTime, boolean wifi,
            String reportKey) {
        owner = configManager;
        this.uin = uin;
        this.requestType = requestType;
        this.startTime = startTime;
        this.wifi = wifi;
        this.reportKey = reportKey;
    }

    @Override
    public void run() {
        // A uin that is not a decimal long, including null, is sent as 0 instead of aborting the
        // request.
        HttpServerListReq request = new HttpServerListReq();
        try {
            request.uin = Long.parseLong(uin);
        } catch (Exception e) {
            request.uin = 0L;
        }
        request.version = 1;
        request.appId = MsfEnvironment.getAppId();
        request.requestType = requestType;
        // The request carries seconds, not milliseconds: a startTime of 1700000123456 becomes
        // 1700000123.
        request.timestamp = (startTime / 1000L);
        request.deviceId = MsfEnvironment.getDeviceId();
        request.networkOperator = MsfEnvironment.getNetworkOperator();
        // The same flag later chooses which reply lists are read and which check time is advanced,
        // so the request and the handling of its reply always match.
        if (wifi) {
            request.netType = 100;
        } else {
            request.netType = 1;
        }
        UniPacket uniPacket = new UniPacket(true);
        uniPacket.setRequestId(0);
        uniPacket.setServantName("HttpServerListReq");
        uniPacket.setFuncName("HttpServerListReq");
        uniPacket.put("HttpServerListReq", request);
        byte[] uniPacketByte = uniPacket.encode();
        Cryptor cryptor = new Cryptor();
        // The same key decrypts the reply further down.
        byte[] reqData = cryptor.encrypt(uniPacketByte, ConfigManager.ssoListCryptKey);
        // These defaults are what the report line carries when no reply is parsed: retCode 0,
        // httpStartTime 0 and an error desc.
        int retCode = 0;
        String desc = "";
        long httpStartTime = 0L;
        int requireInterval = 0;
        HttpURLConnection urlConn = null;
        try {
            String urlStr = "http://config.example/configsvr/serverlist.jsp?mType=getssolist";
            // The debug flag only swaps the endpoint; the request body and reply handling stay the
            // same.
            if (BaseConstants.isUseDebugSso) {
                urlStr = "http://config-debug.example/configsvr/serverlist.jsp?mType=getssolist";
            }
            URL url = new URL(urlStr);
            long sendTime = System.currentTimeMillis();
            if (QLog.isColorLevel()) {
                QLog.d("MSF.C.ConfigManager", 2, "start send checkSso msg");
            }
            // Output must be enabled before the body is written; the 20-second limits apply
            // separately to connecting and to reading.
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setDoOutput(true);
            urlConn.setRequestMethod("POST");
            urlConn.setConnectTimeout(20000);
            urlConn.setReadTimeout(20000);
            urlConn.getOutputStream().write(reqData);
            urlConn.getOutputStream().flush();
            urlConn.getOutputStream().close();
            int respCode = urlConn.getResponseCode();
            // Any status other than 200 skips parsing entirely and is reported as "respCode is N".
            if (respCode == 200) {
                byte[] temp = new byte[128];
                int readLen = 0;
                byte[] allData = null;
                ArrayList<byte[]> datas = new ArrayList();
                int allLen = 0;
                // The body is collected in exact-length chunks because its total size is not known
                // in advance; a 300-byte body arrives in chunks of at most 128 bytes, for example
                // 128, 128 and 44, and allLen ends at 300.
                while ((readLen = urlConn.getInputStream().read(temp)) != -1) {
                    allLen += readLen;
                    byte[] tempRevData = new byte[readLen];
                    System.arraycopy(temp, 0, tempRevData, 0, readLen);
                    datas.add(tempRevData);
                }
                // A single chunk is used as is. Otherwise the chunks are joined in arrival order,
                // so an empty body yields a zero-length array.
                if (datas.size() == 1) {
                    allData = (byte[]) datas.get(0);
                } else {
                    allData = new byte[allLen];
                    int curRead = 0;
                    for (byte[] data : datas) {
                        System.arraycopy(data, 0, allData, curRead, data.length);
                        curRead += data.length;
                    }
                }
                if (QLog.isDevelopLevel()) {
                    QLog.d("MSF.C.ConfigManager", 4, "send checkSso msg , costTime " + (
                            System.currentTimeMillis() - sendTime) + " allData len is " +
                            allData.length);
                }
                // Any exception from here to the end of parsing lands in the inner catch, not the
                // outer one.
                byte[] revData = new Cryptor().decrypt(allData, ConfigManager.ssoListCryptKey);
                UniPacket rsp = new UniPacket(true);
                HttpServerListRes response = null;
                try {
                    rsp.decode(revData);
                    response = (HttpServerListRes) rsp.getByClass("HttpServerListRes",
                            new HttpServerListRes());
                    // A missing response object leaves retCode, httpStartTime and the interval at
                    // 0. The code still falls through to scheduling and records success.
                    if (response == null) {
                        if (QLog.isDevelopLevel()) {
                            QLog.d("MSF.C.ConfigManager", 4,
                                    "received sso list is null.");
                        }
                    } else {
                        httpStartTime = response.timeStamp;
                        retCode = response.retCode;
                        requireInterval = response.interval;

                        ArrayList<ServerAddress> mobileList = new ArrayList();
                        ArrayList<ServerAddress> mobileHttpList = new ArrayList();
                        StringBuffer buffer = new StringBuffer();
                        StringBuffer httpBuffer = new StringBuffer();

                        // Only a value of exactly 1 marks the lists as having IPv6.
                        boolean hasIpv6 = false;
                        if (response.ipv6Flag == 1) {
                            hasIpv6 = true;
                        }
                        // Mobile entries are converted with type 1 and keep whatever network code
                        // ServerAddress.from assigns.
                        if (!wifi) {
                            for (SsoServerInfo address : (ArrayList<SsoServerInfo>) response.mobileList) {
                                ServerAddress addr =
                                        ServerAddress.from(address, 1);
                                mobileList.add(addr);
                                buffer.append(addr.toString() + ";");
                            }
                            for (SsoServerInfo address : (ArrayList<SsoServerInfo>) response.mobileHttpList) {
                                ServerAddress addr =
                                        ServerAddress.from(address, 1);
                                mobileHttpList.add(addr);
                                httpBuffer.append(addr.toString() + ";");
                            }
                            if (QLog.isDevelopLevel()) {
                                QLog.d("MSF.C.ConfigManager", 4,
                                        "recv mobileList " + buffer.toString());
                                QLog.d("MSF.C.ConfigManager", 4,
                                        "recv mobileHttpList " +
                                                httpBuffer.toString());
                            }
                            // The receive time is stamped before the manager is updated. The last
                            // argument, false, is the same for both list kinds.
                            ConfigManager.lastMobileListTime = System.currentTimeMillis();
                            owner.msfCore.getSsoListManager().updateMobileSsoList(mobileList, mobileHttpList,
                                    hasIpv6, false);
                        } else if (wifi) {
                            // The two lists are cleared and reused to hold the wifi addresses,
                            // which are converted with type 0.
                            StringBuffer wifibuffer = new StringBuffer();
                            mobileList.clear();
                            mobileHttpList.clear();
                            for (SsoServerInfo address : (ArrayList<SsoServerInfo>) response.wifiList) {
                                ServerAddress addr =
                                        ServerAddress.from(address, 0);
                                // Wifi addresses get a fixed network code instead of one derived
                                // from the server entry.
                                addr.networkCode = "00000";
                                mobileList.add(addr);
                                wifibuffer.append(addr.toString() + ";");
                            }
                            for (SsoServerInfo address : (ArrayList<SsoServerInfo>) response.wifiHttpList) {
                                ServerAddress addr =
                                        ServerAddress.from(address, 0);
                                addr.networkCode = "00000";
                                mobileHttpList.add(addr);
                                httpBuffer.append(addr.toString() + ";");
                            }
                            if (QLog.isDevelopLevel()) {
                                QLog.d("MSF.C.ConfigManager", 4,
                                        "recv wifi " + wifibuffer.toString());
                            }
                            ConfigManager.lastWifiListTime = System.currentTimeMillis();
                            owner.msfCore.getSsoListManager().updateWifiSsoList(mobileList, mobileHttpList,
                                    hasIpv6, false);
                        }
                    }
                    // Keep the next check between one hour and one day.
                    if (requireInterval < 3600) {
                        requireInterval = 3600;
                    }
                    if (requireInterval > 86400) {
                        requireInterval = 86400;
                    }
                    if (!wifi) {
                        // After clamping, a server interval of 600 becomes 3600, so the next check
                        // is 3,600,000 ms from now; 90000 becomes 86400. The owner is notified
                        // only after the static time is written, so it sees the new value.
                        ConfigManager.nextMobileCheckTime = System.currentTimeMillis() + requireInterval * 1000;
                        owner.onMobileCheckTimeUpdated();
                    } else if (wifi) {
                        ConfigManager.nextWifiCheckTime = System.currentTimeMillis() + requireInterval * 1000;
                        owner.onWifiCheckTimeUpdated();
                    }
                    // Success means the reply decoded and scheduling ran, even when the reply held
                    // no lists.
                    owner.msfCore.sender.ssoState.httpListResult = 1;
                    desc = "succ";
                } catch (Exception e) {
                    desc = e.toString();
                    if (QLog.isDevelopLevel()) {
                        QLog.w("MSF.C.ConfigManager",
                                4, "getSsoListByHttp error " + e, e);
                    }
                    owner.msfCore.sender.ssoState.httpListResult = 0;
                }
            } else {
                desc = "respCode is " + respCode;
                if (QLog.isDevelopLevel()) {
                    QLog.d("MSF.C.ConfigManager", 4,
                            "send checkSso msg , resp code is " + respCode);
                }
                owner.msfCore.sender.ssoState.httpListResult = 0;
            }
        } catch (Throwable e) {
            // Catches connection and I/O failures, including timeouts, and records them as a
            // failed fetch with the error text as desc.
            desc = e.toString();
            e.printStackTrace();
            owner.msfCore.sender.ssoState.httpListResult = 0;
        } finally {
            // Runs whether the request succeeded or failed, releasing the connection before
            // anything is reported.
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        // Reporting happens after the connection is closed, whatever the outcome; a null or empty
        // key skips it.
        if ((reportKey != null) && (reportKey.length() > 0)) {
            ArrayList<byte[]> reportData = new ArrayList();
            // The line reads time|httpStartTime|retCode|reportKey|desc. For example, a 500 status
            // gives a line ending in |0|0|key|respCode is 500.
            String reportDesc = owner.msfCore.timeFormatter.format(Long.valueOf(System.currentTimeMillis())) + "|" +
                    httpStartTime + "|" + retCode + "|" + reportKey + "|" + desc;
            if (QLog.isColorLevel()) {
                QLog.d("MSF.C.ConfigManager", 2, "add waitReportData " +
                        reportDesc);
            }
            try {
                // If the UTF-8 conversion threw, the list would stay empty but still be queued.
                reportData.add(reportDesc.getBytes("utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HashMap<String, ArrayList<byte[]>> waitReportData = new HashMap();
            waitReportData.put("CHECKSSOLISTBYHTTP", reportData);
            // The bytes are handed to the sender under the fixed CHECKSSOLISTBYHTTP tag, one map
            // per fetch.
            owner.msfCore.sender.addWaitReportData(waitReportData);
        }
    }
}
