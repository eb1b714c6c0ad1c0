/*
 * Decodes a raw system-message packet into a BroadcastMessage. It reads an SC header, accepts only
 * subcommand 5, and copies the bytes after the header into a separate buffer. It then walks that
 * buffer as tag/length/value entries, collecting known fields into locals that become the
 * constructor arguments. Any other subcommand, or a length running past the available bytes,
 * yields null.
 */
package com.tencent.hrtx.protocol;

import com.tencent.hrtx.model.BroadcastMessage;
import com.tencent.qphone.base.util.QLog;

import org.apache.mina.core.buffer.IoBuffer;

public class SysMsgParser {
    public static final String TAG = "SysMsgParser";
    
    public static BroadcastMessage decodeBroadcastMsg(byte[] rawData) {
        BroadcastMessage msg = null;
        IoBuffer in = IoBuffer.wrap(rawData);
        SCHeader header = SCHeader.decode(in);
        QLog.d(TAG, "get sc message with subcmd " + header.getSubcmd());
        
        if (header.getSubcmd() == 5) {
            QLog.d(TAG, "onSysMsg head " + header.toString());
        }
        else {
            return null;
        }
        
        // The body size is the whole packet minus the header. It is rejected if negative or larger
        // than what remains after the header was read, so the copy below cannot run out of bytes.
        int bodyLength = rawData.length - header.getHeaderLength();
        if (bodyLength < 0 || bodyLength > in.limit() - in.position()) {
            return null;
        }
        byte[] tagDataBuffer = new byte[bodyLength];
        in.get(tagDataBuffer);
        in = IoBuffer.wrap(tagDataBuffer);
        // These defaults make absent tags produce empty strings and zeros rather than nulls.
        byte[] title = new byte[0], content = new byte[0];
        byte[] fromAccount = new byte[0], fromName = new byte[0];
        long fromUin = 0, time = 0, broadcastSequence = 0;
        int packageCount = 0, packageSequence = 0;
        
        // The body is a sequence of tag/length/value entries
        while (in.position() != in.limit()) {
            // Masking turns the signed byte into 0..255, which tags 131 to 134 need; the byte 0x83
            // reads as -125 and becomes 131.
            int tag = in.get() & 0xFF;
            int len = in.getUnsignedShort();
            if (len < 0 || len > in.limit() - in.position()) {
                return null;
            }
            
            switch (tag) {
                // Tags 31, 32 and 36 read a 4-byte unsigned value, and 34 and 35 read a single
                // byte, so their width comes from the tag and not from len. Only the byte-array
                // tags and the default branch consume len bytes.
                case 31:
                    fromUin = in.getUnsignedInt();
                    QLog.d(TAG, "From QQ " + fromUin);
                    break;
                case 32:
                    time = in.getUnsignedInt();
                    QLog.d(TAG, "Send time " + time);
                    break;
                case 34:
                    packageCount = in.get() & 0xFF;
                    QLog.d(TAG, "Package count " + packageCount);
                    break;
                case 35:
                    packageSequence = in.get() & 0xFF;
                    QLog.d(TAG, "Package seq " + packageSequence);
                    break;
                case 36:
                    broadcastSequence = in.getUnsignedInt();
                    QLog.d(TAG, "Broadcast seq " + broadcastSequence);
                    break;
                case 131:
                    title = new byte[len];
                    in.get(title, 0, title.length);
                    QLog.d(TAG, "Title " + new String(title));
                    break;
                case 132:
                    content = new byte[len];
                    in.get(content, 0, content.length);
                    QLog.d(TAG, "Content " + new String(content));
                    break;
                case 133:
                    fromAccount = new byte[len];
                    in.get(fromAccount, 0, fromAccount.length);
                    QLog.d(TAG, "From account " + new String(fromAccount));
                    break;
                case 134:
                    fromName = new byte[len];
                    in.get(fromName, 0, fromName.length);
                    QLog.d(TAG, "From name " + new String(fromName));
                    break;
                default:
                    // Unknown tags are skipped by reading and discarding their len bytes, so the
                    // next entry starts at the right position.
                    byte[] temp = new byte[len];
                    in.get(temp, 0, temp.length);
            }
        }
        
        // Title, account and name are decoded with the platform default charset, while content is
        // passed on as raw bytes.
        msg = new BroadcastMessage(new String(title), content, new String(fromAccount), new String(fromName), fromUin, time, packageCount, packageSequence, broadcastSequence);
        return msg;
    }
}
