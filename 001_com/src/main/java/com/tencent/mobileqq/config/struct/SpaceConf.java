/*
 * Keeps a list of space entries, each a picture-and-ad record with an added uin, and answers
 * lookups by list position. A record is stored as its parent's fields followed by the uin.
 * postProcess drops every entry whose uin is below 9900. Face ids are read from the image address
 * of entries whose ctype is 2.
 */
package com.tencent.mobileqq.config.struct;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SpaceConf extends PicAndAdConf {
    public static final short FACE_ID_MASKQGROUP = (short) -100;
    public static final short FACE_ID_MINI_PAGE = (short) -8;
    public static final short FACE_ID_MY_SUBSCRIPTION = (short) -7;
    public static final short FACE_ID_NORMARLQGROUP = (short) -101;
    public static final short FACE_ID_NOT_NORMAL = (short) -1;
    public static final short FACE_ID_QMAIL = (short) -5;
    public static final short FACE_ID_QQFUN = (short) -4;
    public static final short FACE_ID_QZONE = (short) -3;
    public static final short FACE_ID_SYSTEM_SPEAKER = (short) -2;
    public static final short FACE_ID_VIPQGROUP = (short) -102;
    public static final short FACE_ID_VIPQQ = (short) -6;
    private static final int SPACECONF = 3;
    public static final String SUBTABLENAME = "qq_config_space";
    public static final int UIN_99XX = 9900;
    public static final int UIN_MINI_PAGE = 9906;
    public static final int UIN_MY_SUBSCRIPTION = 9905;
    public static final int UIN_QQFUN = 9901;
    public static final int UIN_QQMAIL = 9903;
    public static final int UIN_QQVIP = 9904;
    public static final int UIN_QZONE = 9902;

    /**
     * save and load handle the parent's fields first and the uin last; both must keep this order
     * or the uin would be read from the wrong bytes.
     */
    public final class SpaceStruct extends PicStruct {
        public static final int ADSTR = 4;
        public static final int CID = 1;
        public static final int CTYPE = 7;
        public static final int DESCRIPTION = 2;
        public static final int DWUIN = 6;
        public static final int IMAGEADDRESS = 3;
        public static final int IMAGEDATA = 5;
        protected long uin;

        SpaceStruct() {
            this.uin = 0;
        }

        @Override
        public final void save(DataOutputStream dos) throws Exception {
            super.save(dos);
            dos.writeLong(this.uin);
        }

        @Override
        public final void load(DataInputStream dis) throws Exception {
            super.load(dis);
            this.uin = dis.readLong();
        }
    }

    public SpaceConf() {
        super((short) 5, (byte) 10);
        // Pictures start disabled for this config.
        this.picsEnabled = false;
    }

    /**
     * Only the image address is stored and imageData starts null; the struct is not added to
     * entries.
     */
    public final SpaceStruct createStruct(long cid, long uin, String description, byte ctype, String imageAddress, String adStr) {
        SpaceStruct struct = new SpaceStruct();
        struct.cid = cid;
        struct.description = description;
        struct.imageAddress = imageAddress;
        struct.imageData = null;
        struct.adStr = adStr;
        struct.uin = uin;
        struct.ctype = ctype;
        return struct;
    }

    @Override
    public final void reset() {
        this.dirty = true;
        this.startTime = -1;
        this.endTime = -1;
        this.entries.clear();
        byte b = this.mode;
    }

    public final long getUin(int groupNo) {
        // A position outside the list gives 0.
        return (groupNo < 0 || groupNo >= this.entries.size()) ? 0 : ((SpaceStruct) this.entries.get(groupNo)).uin;
    }

    public final short getFaceId(int groupNo) {
        if (groupNo >= 0 && groupNo < this.entries.size()) {
            SpaceStruct spaceStruct = (SpaceStruct) this.entries.get(groupNo);
            // Only ctype 2 entries carry a face id, parsed from imageAddress, so "-3" gives -3
            // (FACE_ID_QZONE). A null or non-numeric address, or one outside the short range such
            // as "40000", makes parseShort throw and falls through to FACE_ID_NOT_NORMAL, as do
            // other ctypes and bad positions.
            if (spaceStruct.ctype == (byte) 2) {
                try {
                    return Short.parseShort(spaceStruct.imageAddress);
                } catch (Exception e) {
                }
            }
        }
        return FACE_ID_NOT_NORMAL;
    }

    @Override
    public final void postProcess() {
        // Walks backwards so a removal does not shift entries not yet checked; with uins [9902,
        // 100, 9905] only the middle one goes, and 9900 itself (UIN_99XX) is kept.
        for (int i = this.entries.size() - 1; i >= 0; i--) {
            if (((SpaceStruct) this.entries.get(i)).uin < 9900) {
                this.entries.remove(i);
            }
        }
    }
}
