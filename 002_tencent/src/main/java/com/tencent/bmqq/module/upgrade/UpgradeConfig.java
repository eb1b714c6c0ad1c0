/*
 * Holds upgrade prompt settings as public fields. The constructor calls init, which resets every
 * field except ignored to zero or an empty string, so the strings start non-null.
 */
package com.tencent.bmqq.module.upgrade;

/**
 * 升级配置信息结构
 * 
 * 
 */
public class UpgradeConfig {
    public long lastTipsTime; // 上次提示时间
    public int count; // 忽略的次数
    public int ignored; // 是否忽略了
    public byte bNewSwitch; // 新版开关
    public int iNewTimeStamp; // 新版时间戳
    public int iIncrementUpgrade; // 是否增量更新
    public int iActionType;

    public String strTitle; // 升级提示窗口标题
    public String strUrl; // 下载地址
    public String strUpgradeDesc; // 升级提示
    public String strUpgradePageUrl; // 供用户查看升级详细信息的URL

    public int iUpgradeType; // 升级方式
    public int iUpgradeSdkId;
    public String apkFileName; // apk文件名
    public int apkFileSize; // apk文件大小

    /**
     * init can be called again to reset a reused object, but ignored is not assigned here, so it
     * keeps its previous value.
     */
    public void init() {
        apkFileName = "";
        apkFileSize = 0; // apk文件大小

        iUpgradeType = 0; // 升级方式
        iUpgradeSdkId = 0;

        strTitle = "";
        strUpgradeDesc = "";
        strUrl = "";
        strUpgradePageUrl = "";
        bNewSwitch = 0; // 新版开关
        iNewTimeStamp = 0; // 新版时间戳
        count = 0;
        lastTipsTime = 0;
        iActionType = 0;
        iIncrementUpgrade = 0;
    }

    public UpgradeConfig() {
        init();
    }
}
