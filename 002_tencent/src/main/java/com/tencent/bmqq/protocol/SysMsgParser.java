/*
 * Turns a raw server-to-client packet into a typed message object. parse reads the SCHeader first,
 * which leaves the buffer at the body, and then picks a decoder by subcommand. Each decoder reads
 * the remaining bytes as TLVs through TlvReader, copies the tags it knows into local defaults,
 * builds its model object and stamps it with the header's subcommand. Tag numbers are matched per
 * decoder, so the same number means different things under different subcommands. parse returns
 * null for a subcommand without a decoder, and the CRM privilege decoder can also return null.
 */
package com.tencent.bmqq.protocol;

import com.tencent.bmqq.model.BmqqAccRecycle;
import com.tencent.bmqq.model.BmqqExmailNotify;
import com.tencent.bmqq.model.BmqqKickUser;
import com.tencent.bmqq.model.BmqqPluginMsg;
import com.tencent.bmqq.model.BroadcastMessage;
import com.tencent.bmqq.model.CrmPrivilegeModifyMsg;
import com.tencent.bmqq.model.NotifyClientMessage;
import com.tencent.bmqq.model.NotifyVasFlagMessage;
import com.tencent.bmqq.model.ScMessageBase;
import com.tencent.ep.tlv.BaseTlv;
import com.tencent.ep.tlv.StringTlv;
import com.tencent.ep.tlv.TlvReader;
import com.tencent.ep.tlv.UInt32ArrayTlv;
import com.tencent.ep.tlv.UInt32Tlv;
import com.tencent.ep.tlv.UInt64ArrayTlv;
import com.tencent.ep.tlv.UInt64Tlv;
import com.tencent.ep.tlv.UInt8Tlv;
import com.tencent.ep.util.UInt32;
import com.tencent.ep.util.UInt64;
import com.tencent.qphone.base.util.QLog;

import org.apache.mina.core.buffer.IoBuffer;

public class SysMsgParser {
    public static final String TAG = "SysMsgParser";
    
    /**
     * The order matters: SCHeader.parse must run first, because each decoder reads from the
     * position the header leaves behind.
     */
    public static ScMessageBase parse(byte[] packet) {
        IoBuffer in = IoBuffer.wrap(packet);
        SCHeader header = SCHeader.parse(in);

        ScMessageBase msg = null;
        int subCmd = header.getSubCmd();
        QLog.d(TAG, 2, "get sc message with subcmd " + header.getSubCmd());
        // Codes without a case, such as SUBCMD_TWO and SUBCMD_SIX, fall to default, and msg stays
        // null, so callers must handle a null result.
        switch (subCmd) {
        case SCHeader.SUBCMD_BROADCAST:
            msg = parseBroadcast(header, in);
            break;
        case SCHeader.SUBCMD_VAS_FLAG:
            msg = parseVasFlag(header, in);
            break;
        case SCHeader.SUBCMD_KICK_USER:
            msg = parseKickUser(header, in);
            break;
        case SCHeader.SUBCMD_NOTIFY_CLIENT:
            msg = parseNotifyClient(header, in);
            break;
        case SCHeader.SUBCMD_ACC_RECYCLE:
            msg = parseAccRecycle(header,in);
            break;
        case SCHeader.SUBCMD_PLUGIN_MSG:
            msg = parsePluginMsg(header, in);
            break;

        case SCHeader.SUBCMD_EXMAIL_NOTIFY:
            msg = parseExmailNotify(header, in);
            break;
            
        case SCHeader.SUBCMD_CRM_PRIVILEGE:
            msg = parseCrmPrivilege(header, in);
            break;
            
        default:
            break;
        }

        return msg;
    }

    /**
     * Every field starts as an empty string or zero, so a broadcast missing some tags still
     * builds. When a tag repeats, the last occurrence wins because each case overwrites the local.
     */
    private static BroadcastMessage parseBroadcast(SCHeader header, IoBuffer in) {
        String senderName = "";

        String content = "";

        String link = "";

        String exclude = "";

        long expire = 0;

        long deadline = 0;

        int type = 0;

        int display = 0;

        long nextCheckTime = 0;

        BaseTlv[] tlvs = TlvReader.readTlvs(in);
        // A null or empty TLV list skips the loop, and the message is then built entirely from the
        // defaults.
        if (tlvs != null && tlvs.length > 0) {
            for (BaseTlv tlv : tlvs) {
                short tag = tlv.getTag();
                switch (tag) {
                // Each listed tag must carry the TLV class it is cast to. A tag 131 that arrives
                // as a UInt32Tlv, for example, throws ClassCastException and ends the whole parse.
                case 131:
                    StringTlv sTlv = (StringTlv) tlv;
                    senderName = sTlv.getValue();
                    break;
                case 132:
                    StringTlv cTlv = (StringTlv) tlv;
                    content = cTlv.getValue();
                    break;
                case 133:
                    StringTlv lTlv = (StringTlv) tlv;
                    link = lTlv.getValue();
                    break;
                case 134:
                    StringTlv eTlv = (StringTlv) tlv;
                    exclude = eTlv.getValue();
                    break;
                case 31:
                    UInt32Tlv exTlv = (UInt32Tlv) tlv;
                    expire = exTlv.getValue().longValue();
                    break;
                case 32:
                    UInt32Tlv deTlv = (UInt32Tlv) tlv;
                    deadline = deTlv.getValue().longValue();
                    break;
                case 34:
                    UInt8Tlv tyTlv = (UInt8Tlv) tlv;
                    type = tyTlv.getValue().intValue();
                    break;
                case 35:
                    UInt8Tlv diTlv = (UInt8Tlv) tlv;
                    display = diTlv.getValue().intValue();
                    break;
                case 36:
                    UInt32Tlv msgTlv = (UInt32Tlv) tlv;
                    nextCheckTime = msgTlv.getValue().longValue();
                    break;
                default:
                    // Unlisted tags are logged at warning level and skipped, so extra tags do not
                    // stop decoding.
                    QLog.w(TAG, 2, "decodeBroadcastMsg() Unknown tag: " + tag);
                    break;
                }
            }
        }
        // String.getBytes() uses the platform default charset, so the content bytes passed on
        // depend on the device's encoding.
        BroadcastMessage sc = new BroadcastMessage(senderName, content.getBytes(), link, exclude,
                expire, deadline, type, display, nextCheckTime);
        sc.setSubCmd(header.getSubCmd());
        return sc;
    }

    /**
     * Tag 31 carries a 32-bit flag value taken through intValue, and tag 131 the uin as text. They
     * fall back to 0 and an empty string when missing.
     */
    private static NotifyVasFlagMessage parseVasFlag(SCHeader header, IoBuffer in) {
        int value = 0;
        String uin = "";

        BaseTlv[] tlvs = TlvReader.readTlvs(in);
        if (tlvs != null && tlvs.length > 0) {
            for (BaseTlv tlv : tlvs) {
                short tag = tlv.getTag();
                switch (tag) {
                case 31:
                    UInt32Tlv vfTlv = (UInt32Tlv) tlv;
                    value = vfTlv.getValue().intValue();
                    break;
                case 131:
                    StringTlv uTlv = (StringTlv) tlv;
                    uin = uTlv.getValue();
                    break;
                default:
                    QLog.w(TAG, 2, "decodeVasFlag() Unknown tag: " + tag);
                    break;
                }
            }
        }
        NotifyVasFlagMessage sc = new NotifyVasFlagMessage(value);
        sc.setUin(uin);
        sc.setSubCmd(header.getSubCmd());
        return sc;
    }

    /**
     * Tags 31 and 33 are single bytes widened to int, tag 32 is a 32-bit version read with
     * getLong, and tag 131 is the sync key.
     */
    private static NotifyClientMessage parseNotifyClient(SCHeader header, IoBuffer in) {
        int flag = 0;
        long ver = 0;
        int refreshSession = 0;
        String syncKey = "";

        BaseTlv[] tlvs = TlvReader.readTlvs(in);
        if (tlvs != null && tlvs.length > 0) {
            for (BaseTlv tlv : tlvs) {
                short tag = tlv.getTag();
                switch (tag) {
                case 31:
                    UInt8Tlv flTlv = (UInt8Tlv) tlv;
                    flag = flTlv.getValue().intValue();
                    break;
                case 32:
                    UInt32Tlv verTlv = (UInt32Tlv) tlv;
                    ver = verTlv.getLong();
                    break;
                case 33:
                    UInt8Tlv rsTlv = (UInt8Tlv) tlv;
                    refreshSession = rsTlv.getValue().intValue();
                    break;
                case 131:
                    StringTlv skTlv = (StringTlv) tlv;
                    syncKey = skTlv.getValue();
                    break;
                default:
                    QLog.w(TAG, 2, "decodeNotifyClientMsg() Unknown tag: " + tag);
                    break;
                }
            }
        }

        // Only the flag goes through the constructor; the version, sync key and refresh flag are
        // set afterwards and keep 0, an empty string and 0 when their tags are absent.
        NotifyClientMessage sc = new NotifyClientMessage(flag);
        sc.setVersion(ver);
        sc.setSyncKey(syncKey);
        sc.setRefreshSession(refreshSession);
        sc.setSubCmd(header.getSubCmd());
        return sc;
    }

    /**
     * Tag 31 is a one-byte reason code and tag 131 the description text. The reason defaults to 0
     * and the description to an empty string.
     */
    private static BmqqKickUser parseKickUser(SCHeader header, IoBuffer in) {
        int why = 0;
        String description = "";

        BaseTlv[] tlvs = TlvReader.readTlvs(in);
        if (tlvs != null && tlvs.length > 0) {
            for (BaseTlv tlv : tlvs) {
                short tag = tlv.getTag();
                switch (tag) {
                case 31:
                    UInt8Tlv flTlv = (UInt8Tlv) tlv;
                    why = flTlv.getValue().intValue();
                    break;
                case 131:
                    StringTlv uTlv = (StringTlv) tlv;
                    description = uTlv.getValue();
                    break;
                default:
                    QLog.w(TAG, 2, "decodeNotifyClientMsg() Unknown tag: " + tag);
                    break;
                }
            }
        }
        BmqqKickUser sc = new BmqqKickUser(why);
        sc.setDescription(description);
        sc.setSubCmd(header.getSubCmd());
        return sc;
    }
    
    /**
     * ids stays null, not empty, when tag 231 is missing or carries no elements, so code that
     * reads the ids must allow null.
     */
    private static BmqqAccRecycle parseAccRecycle(SCHeader header, IoBuffer in){
        int reason = 0;
        BmqqAccRecycle sc = new BmqqAccRecycle();
        long[] ids = null;
        
        BaseTlv[] tlvs = TlvReader.readTlvs(in);
        if (tlvs != null && tlvs.length > 0) {
            for (BaseTlv tlv : tlvs) {
                short tag = tlv.getTag();
                switch (tag) {
                case 31:
                    UInt32Tlv flTlv = (UInt32Tlv) tlv;
                    reason = flTlv.getValue().intValue();
                    break;
                case 231:
                  UInt32ArrayTlv acTlv= (UInt32ArrayTlv) tlv;
                  UInt32[] acList = acTlv.getValues();
                  if(acList != null && acList.length > 0){
                      // Each UInt32 is copied element by element into a long array of the same
                      // length and order; three values give a three-element array.
                      ids = new long[acList.length];
                      for(int i = 0;i < acList.length;i++){
                          ids[i] = acList[i].longValue();
                      }
                  }
                  break;
                default:
                    QLog.w(TAG, 2, "decodeAccRecycle() Unknown tag: " + tag);
                    break;
                }
            }
        }
        sc.setReason(reason);
        sc.setIds(ids);
        sc.setSubCmd(header.getSubCmd());
        return sc;
    }
    
    /**
     * Unlike the broadcast decoder, its strings default to null rather than an empty string, and
     * the one-byte type is widened to long. It is the only decoder that also copies the header
     * sequence number onto the message.
     */
    private static BmqqPluginMsg parsePluginMsg(SCHeader header, IoBuffer in){
        String name = null;
        String icon = null;
        String linkDetail = null;
        String linkList = null;
        String packageName = null;
        String linkMd5Code = null;
        
        long type=0;
        long pluginId = 0;
        
        BmqqPluginMsg sc = new BmqqPluginMsg();
        BaseTlv[] tlvs = TlvReader.readTlvs(in);
        if (tlvs != null && tlvs.length > 0) {
            for (BaseTlv tlv : tlvs) {
                short tag = tlv.getTag();
                switch (tag) {
                case 31:
                    UInt8Tlv flTlv = (UInt8Tlv) tlv;
                    type = flTlv.getValue().intValue();
                    break;
                case 32:
                    // Tag 32 is a 64-bit plugin id read from a UInt64Tlv.
                    UInt64Tlv plTlv = (UInt64Tlv) tlv;
                    pluginId = plTlv.getValue().longValue();
                    break;
                case 131:
                    StringTlv naTlv = (StringTlv) tlv;
                    name = naTlv.getValue();
                    break;
                case 132:
                    StringTlv icTlv = (StringTlv) tlv;
                    icon = icTlv.getValue();
                    break;
                case 133:
                    StringTlv liTlv = (StringTlv) tlv;
                    linkDetail = liTlv.getValue();
                    break;
                case 134:
                    StringTlv linTlv = (StringTlv) tlv;
                    linkList = linTlv.getValue();
                    break;
                case 135:
                    StringTlv pkTlv = (StringTlv) tlv;
                    packageName = pkTlv.getValue();
                    break;
                case 136:
                    StringTlv lmTlv = (StringTlv) tlv;
                    linkMd5Code = lmTlv.getValue();
                    break;
                default:
                    QLog.w(TAG, 2, "decodeAccRecycle() Unknown tag: " + tag);
                    break;
                }
            }
        }
        // Every setter runs whatever tags arrived, so strings that were not sent reach the message
        // as null and numbers as 0.
        sc.setType(type);
        sc.setName(name);
        sc.setIcon(icon);
        sc.setLinkDetail(linkDetail);
        sc.setPackageName(packageName);
        sc.setLinkList(linkList);
        sc.setLinkMd5Code(linkMd5Code);
        sc.setSubCmd(header.getSubCmd());
        sc.setSeq(header.getSeq());
        sc.setPluginId(pluginId);
        return sc;
    }
    
    private static BmqqExmailNotify parseExmailNotify(SCHeader header, IoBuffer in) {
        long unreadMailCount = 0;
        
        BmqqExmailNotify bn = new BmqqExmailNotify();
        BaseTlv[] tlvs = TlvReader.readTlvs(in);
        
        if (tlvs != null && tlvs.length > 0) {
            for (BaseTlv tlv : tlvs) {
                short tag = tlv.getTag();
                switch (tag) {
                case 31:
                    UInt32Tlv flTlv = (UInt32Tlv) tlv;
                    // The unread count passes through intValue into a long and is cast back to int
                    // when stored, so it ends up the same as a direct int read.
                    unreadMailCount = flTlv.getValue().intValue();
                    break;
                    
                default:
                    QLog.w(TAG, 2, "decodeAccRecycle() Unknown tag: " + tag);
                    break;
                }
            }
        }
        
        bn.setUnreadMailCount((int)unreadMailCount);
        bn.setSubCmd(header.getSubCmd());
        
        return bn;
    }
    
    /*
     * parse sc message when crm modify privilege
     */
    private static CrmPrivilegeModifyMsg parseCrmPrivilege(SCHeader header, IoBuffer in) {
        // Tags other than 231 and 236 are skipped here without the warning log that the other
        // decoders write.
        BaseTlv[] tlvs = TlvReader.readTlvs(in);
        long[] privilege_key_array = null, modify_time_array = null;
        UInt32[] tmp_privilege_key_array = null;
        UInt64[] tmp_modify_time_array = null;
        for (BaseTlv baseTlv : tlvs) {
            switch (baseTlv.getTag()) {
            // Tag 231 holds 32-bit privilege keys and tag 236 holds 64-bit modify times. Each is
            // copied into a long array only when it has elements.
            case 231:
            {
                UInt32ArrayTlv tlv = (UInt32ArrayTlv) baseTlv;
                tmp_privilege_key_array = tlv.getValues();
                if (tmp_privilege_key_array != null && tmp_privilege_key_array.length > 0) {
                    privilege_key_array = new long[tmp_privilege_key_array.length];
                    for (int i = 0; i < tmp_privilege_key_array.length; i++) {
                        privilege_key_array[i] = tmp_privilege_key_array[i].longValue();
                    }
                }
                break;
            }
                
            case 236:
            {
                UInt64ArrayTlv tlv = (UInt64ArrayTlv) baseTlv;
                tmp_modify_time_array = tlv.getValues();
                if (tmp_modify_time_array != null && tmp_modify_time_array.length > 0) {
                    modify_time_array = new long[tmp_modify_time_array.length];
                    for (int i = 0; i < tmp_modify_time_array.length; i++) {
                        modify_time_array[i] = tmp_modify_time_array[i].longValue();
                    }
                }
                break;
            }
            }
        }
        // A message is built only when both arrays were filled. If either tag is missing or empty,
        // this returns null, and parse hands that null on to its caller.
        if (privilege_key_array != null && modify_time_array != null) {
            CrmPrivilegeModifyMsg msg = new CrmPrivilegeModifyMsg(privilege_key_array, modify_time_array);
            msg.setSubCmd(header.getSubCmd());
            return msg;
        }
        else {
            return null;
        }
    }
}
