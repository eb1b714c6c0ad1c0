/*
 * A persisted, cloneable record of a user's contact fields, keyed uniquely by uin. copyValue
 * overwrites every field from another instance. copy2Member pushes contact fields into a Member
 * and reports whether anything changed. equals compares the text fields one by one.
 */
package com.tencent.bmqq.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.bmqq.store.Member;
import com.tencent.mobileqq.persistence.Entity;
import com.tencent.mobileqq.persistence.unique;
import com.tencent.qphone.base.util.QLog;

public class BmqqUserSimpleInfo extends Entity implements Parcelable, Cloneable {
    /**
     * Text fields default to empty strings, so copy2Member and equals call equals on non-null
     * values unless a caller assigns null.
     */
    public String account = "";
    public String company = "";
    public String duty = "";
    public String fax = "";
    public String mail = "";
    public String mobile = "";
    public String name = "";
    public String nickname = "";
    public String remark = "";
    public String tel = "";
    /**
     * uin has no default, and copy2Member calls equals on it, so it must be set first.
     */
    @unique
    public String uin;

    private static final String TAG = BmqqUserSimpleInfo.class.getSimpleName();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }

    @Override
    public Object clone() {
        // This is a shallow copy through Object.clone, so the String fields are shared with the
        // original. If cloning throws, the failure is logged at colour level and this same
        // instance is returned.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "BmqqUser clone failed." + e.toString());
            }
            return this;
        }
    }

    /**
     * Copies all eleven public fields, including uin, as shared String references.
     */
    public void copyValue(BmqqUserSimpleInfo old) {
        this.account = old.account;
        this.company = old.company;
        this.duty = old.duty;
        this.fax = old.fax;
        this.mail = old.mail;
        this.mobile = old.mobile;
        this.name = old.name;
        this.nickname = old.nickname;
        this.remark = old.remark;
        this.tel = old.tel;
        this.uin = old.uin;
    }

    public boolean copy2Member(Member member) {
        // A missing member or a different uin leaves the member alone and returns false.
        if (member == null || !this.uin.equals(member.getUin())) {
            return false;
        }
        boolean isChanged = false;
        // Seven fields are synced: mail maps to email, mobile to phone and tel to telephone, while
        // company, nickname and remark are not copied. For example, if only tel differs, the first
        // six checks pass, setTelephone runs and true is returned.
        if (!this.account.equals(member.getAccount())) {
            member.setAccount(this.account);
            isChanged = true;
        }
        if (!this.name.equals(member.getName())) {
            member.setName(this.name);
            isChanged = true;
        }
        if (!this.duty.equals(member.getDuty())) {
            member.setDuty(this.duty);
            isChanged = true;
        }
        if (!this.fax.equals(member.getFax())) {
            member.setFax(this.fax);
            isChanged = true;
        }
        if (!this.mail.equals(member.getEmail())) {
            member.setEmail(this.mail);
            isChanged = true;
        }
        if (!this.mobile.equals(member.getPhone())) {
            member.setPhone(this.mobile);
            isChanged = true;
        }
        if (this.tel.equals(member.getTelephone())) {
            return isChanged;
        }
        member.setTelephone(this.tel);
        return true;
    }

    @Override
    public boolean equals(Object aim) {
        // Nine text fields are compared; uin and company take no part.
        if (aim == null || !(aim instanceof BmqqUserSimpleInfo)) {
            return false;
        }
        if (!((BmqqUserSimpleInfo) aim).account.equals(this.account)) {
            return false;
        }
        if (!((BmqqUserSimpleInfo) aim).name.equals(this.name)) {
            return false;
        }
        if (!((BmqqUserSimpleInfo) aim).duty.equals(this.duty)) {
            return false;
        }
        if (!((BmqqUserSimpleInfo) aim).fax.equals(this.fax)) {
            return false;
        }
        if (!((BmqqUserSimpleInfo) aim).mobile.equals(this.mobile)) {
            return false;
        }
        if (!((BmqqUserSimpleInfo) aim).mail.equals(this.mail)) {
            return false;
        }
        if (!((BmqqUserSimpleInfo) aim).nickname.equals(this.nickname)) {
            return false;
        }
        if (!((BmqqUserSimpleInfo) aim).remark.equals(this.remark)) {
            return false;
        }
        return ((BmqqUserSimpleInfo) aim).tel.equals(this.tel);
    }
}
