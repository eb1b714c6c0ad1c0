/*
 * Carries a flag value and one text, where setVasText and setUin both write vasText, and
 * getVasText and getPhone both read it back.
 */
package com.tencent.bmqq.model;

public class NotifyVasFlagMessage extends ScMessageBase {
    protected int vasFlag;// 服务的类型
    protected String vasText;// 对应的文字

    /**
     * Only sets vasFlag; vasText stays null until one of its setters runs.
     */
    public NotifyVasFlagMessage(int aVasFlag) {
        vasFlag = aVasFlag;
    }

    public NotifyVasFlagMessage() {
    }

    // 获取服务的类型
    public int getVasFlag() {
        return vasFlag;
    }

    // 设置服务的类型
    public void setVasFlag(int aType) {
        this.vasFlag = aType;
    }

    // 获取对应的文字
    public String getVasText() {
        return vasText;
    }

    // 设置对应的文字
    public void setVasText(String aVasText) {
        this.vasText = aVasText;
    }

    /** Tag 131: the account's mobile number (vasText). */
    public void setUin(String uin) {
        this.vasText = uin;
    }

    public String getPhone() {
        return vasText;
    }
}
