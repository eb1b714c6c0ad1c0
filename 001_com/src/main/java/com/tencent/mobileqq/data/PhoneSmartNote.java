/*
 * A stored phone-contact entity keyed by the unique uin field, with a cloning hook for making
 * copies; status starts at 10 for new instances.
 */
package com.tencent.mobileqq.data;

import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.unique;
import com.tencent.qphone.base.util.QLog;

public class PhoneSmartNote extends Entity implements Cloneable {
    public short faceid;
    public String faceUrl;
    public boolean isMqqOnLine;
    public boolean isRead;
    @unique
    public String uin;
    public String name;
    public String nickName;
    public String remark;
    public byte status = 10;
    public byte detalStatusFlag;
    public byte sqqOnLineState;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // If super.clone fails, the failure is logged and this same instance is returned, so the
        // caller may get the original object rather than a field copy.
        Object o = this;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            QLog.d("PhoneContactManager", "PhoneSmartNote clone failed." + e.toString());
        }
        return o;
    }
}
