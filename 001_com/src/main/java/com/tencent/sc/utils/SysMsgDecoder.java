/*
 * Turns a system-message payload and a subtype code into a display line that puts the given
 * nickname before a localized phrase. Subtypes 187 and 190 also parse a small binary payload for a
 * source flag and a remark, which is appended to the line. Subtypes 188, 189 and 191 ignore the
 * payload, and any other subtype yields null.
 */
package com.tencent.sc.utils;

import com.tencent.eim.R;
import com.tencent.qphone.base.util.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class SysMsgDecoder {
    public int mSourceFlag;
    public String mRemark;
    public String mDetail;
    public String mDisplayText;

    /**
     * str.getBytes() runs before the switch for every subtype, so a null str throws
     * NullPointerException even where the payload is ignored; the bytes use the platform default
     * charset.
     */
    public static SysMsgDecoder decode(String str, String nikeName, int subtype) {
        byte[] buffer = str.getBytes();
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        DataInputStream din = new DataInputStream(bais);
        SysMsgDecoder result = null;
        try {
            switch (subtype) {
                case 187:
                    result = new SysMsgDecoder();
                    // Payload layout is one unsigned flag byte, one unsigned length byte (0 to
                    // 255), then that many remark bytes; for example, the bytes 1, 3, 'a', 'b',
                    // 'c' give flag 1 and remark "abc".
                    result.mSourceFlag = din.readUnsignedByte();
                    int ll = din.readUnsignedByte();
                    byte[] bb = new byte[ll];
                    din.read(bb);
                    result.mRemark = new String(bb);
                    result.mDisplayText = nikeName + BaseApplication.getContext().getString(R.string.pass_account_search_add_friend) + result.mRemark;
                    break;
                case 188:
                    result = new SysMsgDecoder();
                    result.mDisplayText = nikeName + BaseApplication.getContext().getString(R.string.accept_to_add_friend);
                    break;
                case 189:
                    result = new SysMsgDecoder();
                    result.mDisplayText = nikeName + BaseApplication.getContext().getString(R.string.accept_to_my_request);
                    break;
                case 190:
                    result = new SysMsgDecoder();
                    result.mSourceFlag = din.readUnsignedByte();
                    ll = din.readUnsignedByte();
                    bb = new byte[ll];
                    din.read(bb);
                    result.mRemark = new String(bb);
                    result.mDisplayText = nikeName + BaseApplication.getContext().getString(R.string.refuse_to_my_request) + result.mRemark;
                    break;
                case 191:
                    result = new SysMsgDecoder();
                    result.mDisplayText = nikeName + BaseApplication.getContext().getString(R.string.pass_account_search_add_friend);
                    break;
            }
        } catch (IOException e1) {
            // If the payload ends early, the EOFException is caught here and the partly filled
            // object is still returned, with mDisplayText null.
            e1.printStackTrace();
        }

        return result;
    }

}
