/*
 * Holds a list of SMS business records and sends the one the user picks. Each record has an
 * instruction, title, destination, help text and echo text. The config is stored as a header
 * (version, last-modified, start time, end time, mode), then a count, then one record per entry,
 * with the same field order for reading and writing. showForm stores the chosen entry and QQ
 * number and shows that entry's form. onCommand then hands the entry's instruction and destination
 * to SMSSender, and onSmsSent shows a confirmation only for the entry that is still selected.
 */
package com.tencent.mobileqq.config.struct;

import com.tencent.mobileqq.config.Command;
import com.tencent.mobileqq.config.CommandListener;
import com.tencent.mobileqq.config.ConfigManager;
import com.tencent.mobileqq.config.SMSSender;
import com.tencent.mobileqq.config.SMSSenderListener;
import com.tencent.mobileqq.utils.httputils.PkgTools;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class SMSConf extends BaseConf implements CommandListener, SMSSenderListener {
    public static final int MAX_MENU_LEN = 6;
    private static final String PARA_KEY = "||KEY||";
    private static final String PARA_QQNO = "||QQNO||";
    private static final int SMSCONF = 2;
    private Command exitCommand;
    /**
     * QQ number stored by showForm; it is -1 until then, and a value of 0 or less makes onCommand
     * send the instruction unchanged.
     */
    private long qqNo = -1;
    /**
     * Position of the entry chosen by showForm; while it is -1, onCommand and onSmsSent do
     * nothing.
     */
    private int selectedIndex = -1;
    private Command sendCommand;

    /**
     * One SMS business record; load and save use the same order (id byte, then instruction, title,
     * dest, helpMsg, echoMsg as modified UTF), and the outer load reads that same layout inline.
     */
    public final class SMSStruct {
        public static final int BUSINESSID = 1;
        public static final int CTYPE = 7;
        public static final int DESCRIPTION = 3;
        public static final int DEST = 4;
        public static final int ECHOMSG = 6;
        public static final int HELPMSG = 5;
        public static final int INSTRUCTION = 2;
        public static final String SUBTABLENAME = "qq_config_sms";
        byte businessId;
        String dest;
        String echoMsg;
        String helpMsg;
        String instruction;
        String title;

        /**
         * Fields stay null until set; save later turns any null into an empty string.
         */
        SMSStruct() {
            this.businessId = (byte) 0;
            this.instruction = null;
            this.title = null;
            this.dest = null;
            this.helpMsg = null;
            this.echoMsg = null;
        }

        public final void load(DataInputStream dis) throws Exception {
            this.businessId = dis.readByte();
            this.instruction = dis.readUTF();
            this.title = dis.readUTF();
            this.dest = dis.readUTF();
            this.helpMsg = dis.readUTF();
            this.echoMsg = dis.readUTF();
        }

        public final void save(DataOutputStream dos) throws Exception {
            // DataOutputStream.writeUTF throws on a null string, so each unset field becomes ""
            // first; this changes the struct itself, so later getters also see "". A string over
            // 65535 encoded bytes still fails in writeUTF.
            if (this.instruction == null) {
                this.instruction = "";
            }
            if (this.title == null) {
                this.title = "";
            }
            if (this.dest == null) {
                this.dest = "";
            }
            if (this.helpMsg == null) {
                this.helpMsg = "";
            }
            if (this.echoMsg == null) {
                this.echoMsg = "";
            }
            dos.writeByte(this.businessId);
            dos.writeUTF(this.instruction);
            dos.writeUTF(this.title);
            dos.writeUTF(this.dest);
            dos.writeUTF(this.helpMsg);
            dos.writeUTF(this.echoMsg);
        }
    }

    public SMSConf() {
        super((short) 6, (byte) 12);
    }

    /**
     * Builds a record from the given values, nulls included, without adding it to entries.
     */
    public final SMSStruct createStruct(byte businessId, String title, String instruction, String dest, String helpMsg, String echoMsg) {
        SMSStruct struct = new SMSStruct();
        struct.businessId = businessId;
        struct.title = title;
        struct.instruction = instruction;
        struct.dest = dest;
        struct.helpMsg = helpMsg;
        struct.echoMsg = echoMsg;
        return struct;
    }

    @Override
    public final void reset() {
        // Marks the config changed, sets the time window to -1 and drops all entries; version,
        // lastModified and mode keep their values.
        this.dirty = true;
        this.startTime = -1;
        this.endTime = -1;
        this.entries.clear();
    }

    public final void showForm(byte businessId, long qqNo) {
        // The id is used directly as the list position, so id 2 selects entries.get(2); an id
        // outside 0..size-1 does nothing and leaves any earlier selection and qqNo in place.
        if (businessId >= (byte) 0 && businessId < this.entries.size()) {
            this.selectedIndex = businessId;
            this.qqNo = qqNo;
            SMSStruct struct = (SMSStruct) this.entries.get(businessId);
            String title = struct.title == null ? "" : struct.title;
            String helpMsg = struct.helpMsg == null ? "" : struct.helpMsg;
            ConfigManager.showForm(title, helpMsg, this, new Command[]{this.sendCommand, this.exitCommand}, false);
        }
    }

    public final String getTitle(byte businessId) {
        String title = (businessId < (byte) 0 || businessId >= this.entries.size()) ? "" : ((SMSStruct) this.entries.get(businessId)).title == null ? "" : ((SMSStruct) this.entries.get(businessId)).title;
        // Titles are cut to six characters, the MAX_MENU_LEN value, so "ABCDEFGH" becomes
        // "ABCDEF"; a bad id or a null title gives "".
        return title.length() > 6 ? title.substring(0, 6) : title;
    }

    public final String getHelpMsg(byte businessId) {
        // Like the getters that follow, this indexes entries by id and returns "" rather than null
        // for a bad id or an unset field.
        if (businessId < (byte) 0 || businessId >= this.entries.size()) {
            return "";
        }
        return ((SMSStruct) this.entries.get(businessId)).helpMsg == null ? "" : ((SMSStruct) this.entries.get(businessId)).helpMsg;
    }

    public final String getEchoMsg(byte businessId) {
        if (businessId < (byte) 0 || businessId >= this.entries.size()) {
            return "";
        }
        return ((SMSStruct) this.entries.get(businessId)).echoMsg == null ? "" : ((SMSStruct) this.entries.get(businessId)).echoMsg;
    }

    public final String getDest(byte businessId) {
        if (businessId < (byte) 0 || businessId >= this.entries.size()) {
            return "";
        }
        return ((SMSStruct) this.entries.get(businessId)).dest == null ? "" : ((SMSStruct) this.entries.get(businessId)).dest;
    }

    public final String getInstruction(byte businessId) {
        if (businessId < (byte) 0 || businessId >= this.entries.size()) {
            return "";
        }
        return ((SMSStruct) this.entries.get(businessId)).instruction == null ? "" : ((SMSStruct) this.entries.get(businessId)).instruction;
    }

    @Override
    public final void load(DataInputStream dis) throws Exception {
        // Reads the header in the order save writes it; the count that follows sets how many
        // records are read, and a count of zero or less reads nothing more.
        this.version = dis.readShort();
        this.lastModified = dis.readLong();
        this.startTime = dis.readLong();
        this.endTime = dis.readLong();
        this.mode = dis.readByte();
        int buffLen = dis.readInt();
        if (buffLen > 0) {
            int i = 0;
            while (i < buffLen) {
                // Each record is read inline in the same field order as SMSStruct.load and then
                // passed to replaceEntry.
                SMSStruct struct = new SMSStruct();
                struct.businessId = dis.readByte();
                struct.instruction = dis.readUTF();
                struct.title = dis.readUTF();
                struct.dest = dis.readUTF();
                struct.helpMsg = dis.readUTF();
                struct.echoMsg = dis.readUTF();
                replaceEntry(struct);
                i++;
            }
        }
    }

    @Override
    public final void save(DataOutputStream dos) throws Exception {
        dos.writeShort(this.version);
        dos.writeLong(this.lastModified);
        dos.writeLong(this.startTime);
        dos.writeLong(this.endTime);
        dos.writeByte(this.mode);
        // An empty or null list still gets the header and a zero count, so load stops cleanly
        // after them.
        if (this.entries == null || this.entries.size() == 0) {
            dos.writeInt(0);
            return;
        }
        int i;
        int a = this.entries.size();
        dos.writeInt(a);
        int i2 = 0;
        while (true) {
            i = i2;
            if (i >= a) {
                break;
            }
            ((SMSStruct) this.entries.get(i)).save(dos);
            i2 = i + 1;
        }
    }

    @Override
    public final void postProcess() {
    }

    private void replaceStruct(Object info) {
        int index = ((SMSStruct) info).businessId - 1;
        if (index >= 0 && index < this.entries.size()) {
            this.entries.remove(index);
            this.entries.add(index, info);
        }
    }

    @Override
    public final void onCommand(Command command) {
        Command command2 = this.exitCommand;
        // Only the send command with a valid selection sends anything; any other command is
        // ignored here.
        if (command == this.sendCommand && this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
            SMSStruct struct = (SMSStruct) this.entries.get(this.selectedIndex);
            // When qqNo is positive, the instruction goes through PkgTools.replace with the
            // ||QQNO|| marker and the number as text (qqNo 12345 gives "12345"). Otherwise the
            // stored instruction is sent as is. The selected position is passed along as the
            // business id.
            new SMSSender(this).send(struct.dest, this.qqNo > 0 ? PkgTools.replace(struct.instruction, 0, "||QQNO||", "" + this.qqNo) : struct.instruction, this.selectedIndex);
        }
    }

    @Override
    public final void onSmsSent(int businessId) {
        // Reacts only when the id is in range and equals the current selection, so a result for
        // another entry shows nothing; the form then shows the entry's title, a fixed success
        // message and only the exit command.
        if (businessId >= 0 && businessId < this.entries.size() && this.selectedIndex == businessId) {
            SMSStruct struct = (SMSStruct) this.entries.get(businessId);
            String title = struct.title == null ? "" : struct.title;
            ConfigManager.showForm(title, "发送成功", this, new Command[]{this.exitCommand}, false);
        }
    }
}
