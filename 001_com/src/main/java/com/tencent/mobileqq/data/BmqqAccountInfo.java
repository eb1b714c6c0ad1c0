package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.unique;

/**
 * The enterprise account signed in: its corporation (masterUin), role, rights and state flags, as
 * the sign-in answer gives them.
 */
public class BmqqAccountInfo extends Entity {
    @unique
    public String uin;
    public String name;
    public String eName;
    public String phone;
    public String dns;
    public long masterUin;
    public long troopUin;
    public byte gender;
    public long authority;
    public long createTime;
    public int role;
    public int userState;
    public long mainAccountState;
    public long thirdService;
    public byte env;
    public long captchaTime;
    public long notifyBind;
    public String crmEnv;
    public String oldCrmEnv;
    public String httpCrmEnv;
    public long privilegeflag;

    /** Bit 16 of userState: a mobile number is bound to the account. */
    public boolean hasBindModile() {
        return (userState & 16) != 0;
    }

    /** Bit 1 of mainAccountState: the corporation has a large-capacity organisation. */
    public boolean isLargeCapacity() {
        return (mainAccountState & 1L) == 1L;
    }
}
