/*
 * Serializes values into a byte array in big-endian order and reads them back with a single
 * cursor. Writes copy at position and advance both position and limit. After writing, remaining()
 * is zero, and the bytes are taken out with toByteArray(). Reads advance only position and stop at
 * limit. Strings are stored as GBK bytes with no length prefix, so a reader must pass the byte
 * count to readString.
 */
package com.tencent.av.config;

import java.io.UnsupportedEncodingException;

/**
 * 结构体
 */

public class ByteBuffer {
	/**
	 * Capacity of a buffer made by the no-argument constructor or from a null array; writes that
	 * go past it throw an index exception from the store or array copy.
	 */
	private static final int BUFFER_SIZE = 512;
	private byte[] buffer = null;
	/**
	 * Index of the next byte to read or write.
	 */
	private int position = 0;
	/**
	 * One past the last valid byte; reads never move position beyond it.
	 */
	private int limit = 0;
	
	/**
	 * 初始化Buffer
	 */
	public ByteBuffer()
	{
		this.buffer =new byte[BUFFER_SIZE];
		for (int i = 0; i < BUFFER_SIZE; i++) {
            buffer[i] = 0;
		}
		this.position = 0;
		this.limit = 0;
	}
	
	/**
	 * 根据buff初始化Buffer
	 */
	public ByteBuffer(byte[] bytebuffer)
	{
		if(bytebuffer == null) {
			this.buffer =new byte[BUFFER_SIZE];
			for (int i = 0; i < BUFFER_SIZE; i++) {
	            buffer[i] = 0;
			}
			this.position = 0;
			this.limit = 0;
		}else {
			// The caller's array is used as is, not copied, so later changes to it show through;
			// the whole array counts as readable.
			this.buffer =bytebuffer;
			this.position = 0;
			this.limit = bytebuffer.length;
		}
	}
	
	/**
	 * 写入byte
	 * @param bytes
	 */
	public void writeBytes(byte[] bytes) {
        // Null or empty input writes nothing and leaves position and limit unchanged.
        if (bytes == null || bytes.length < 1)
            return;
        System.arraycopy(bytes, 0, buffer, position, bytes.length);
        position += bytes.length;
        limit += bytes.length;
    }
	
	/**
	 * 写入byte
	 * @param b
	 */
	public void writeByte(byte b) {
        buffer[position] = b;
        position++;
        limit++;
    }
	
	/**
	 *写入short
	 * @param i
	 */
	public void writeShort(short i) {
        byte[] temp = new byte[2];
        // The high byte goes first: 0x1234 is stored as 0x12 then 0x34.
        temp[1] = (byte) (i & 0xFF);
        temp[0] = (byte) ((i >> 8) & 0xFF);
        System.arraycopy(temp, 0, buffer, position, 2);
        position += 2;
        limit += 2;
    }
	
	/**
	 *写入int
	 * @param i
	 */
	public void writeInt(int i) {
        byte[] temp = new byte[4];
        // Big-endian: 0x01020304 is stored as 01 02 03 04.
        temp[3] = (byte) (i & 0xFF);
        temp[2] = (byte) ((i >> 8) & 0xFF);
        temp[1] = (byte) ((i >> 16) & 0xFF);
        temp[0] = (byte) ((i >> 24) & 0xFF);
        System.arraycopy(temp, 0, buffer, position, 4);
        position += 4;
        limit += 4;
    }
	
	/**
	 *写入String
	 * @param s
	 */
	public void writeString(String s) {
        if (s == null || s.length() < 1) {
            return;
        }
        try {
            // Bytes are written with no length or terminator, so the caller must keep the count
            // for readString; on an encoding failure nothing is written.
            byte[] temp = s.getBytes("GBK");
            System.arraycopy(temp, 0, buffer, position, temp.length);
            position += temp.length;
            limit += temp.length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
	
	/**
	 *读取byte
	 */
	public byte readByte() {
        byte b;
        if (this.remaining() < 1) {
            // An exhausted buffer yields 0xFF (-1) and leaves position alone, the same value a
            // stored 0xFF byte returns.
            b = (byte) 0xFF;
        } else {
            b = buffer[position++];
        }
        return b;
    }
	
	/**
	 *读取short
	 */
	public short readShort() {
        short s;
        if (this.remaining() < 2) {
            // Fewer than two bytes left yields -1 and consumes nothing.
            s = (short) 0xFFFF;
        } else {
            byte[] temp = new byte[2];
            temp[0] = buffer[position++];
            temp[1] = buffer[position++];
            // The low byte is taken as unsigned, so 0x01 0xFF yields 511.
            s = (short) ((temp[0] << 8) | (temp[1] & 0xFF));
        }
        return s;
    }
	/**
	 *读取int
	 */
	public int readInt() {
        int i;
        if (this.remaining() < 4) {
            // Fewer than four bytes left yields -1 without moving position, so a stored -1 looks
            // the same.
            i = -1;
            return i;
        }
        byte[] temp = new byte[4];
        temp[0] = buffer[position++];
        temp[1] = buffer[position++];
        temp[2] = buffer[position++];
        temp[3] = buffer[position++];
        i = 0;
        for (int j = 0; j < 4; j++) {
            // Bytes are combined as unsigned values, so 0x00 0x00 0x01 0x80 gives 384.
            i |= (temp[3 - j] & 0xFF) << (8 * j);
        }
        return i;
    }
	
	/**
	 *读取String
	 */
	public String readString(int pos) {
        String s;
        // pos is a byte count, not an index; zero, a negative count or more than remaining() gives
        // null and consumes nothing.
        if (pos <= 0 || this.remaining() < pos) {
            s = null;
        } else {
            byte[] temp = new byte[pos];
            System.arraycopy(buffer, position, temp, 0, pos);
            position += pos;
            try {
                s = new String(temp, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                s = null;
            }
        }
        return s;
    }
	
	/**
	 *跳过指定长度
	 */
	public boolean skip(int pos) {
        // Returns false and moves nothing if pos is not positive or exceeds the bytes left;
        // otherwise advances position by pos.
        if (pos <= 0 || this.remaining() < pos) {
            return false;
        } else {
            byte[] temp = new byte[pos];
            System.arraycopy(buffer, position, temp, 0, pos);
            position += pos;
            return true;
        }
	}
	
	/**
	 *剩余
	 */
	public int remaining() {
        // Zero right after writing, since writes move position and limit together.
        return limit - position;
    }
	
	/**
	 *转化为byte
	 */
	public byte[] toByteArray() {
        // Copies from index 0 up to limit regardless of position, so bytes already read are
        // included.
        byte[] temp = new byte[limit];
        System.arraycopy(buffer, 0, temp, 0, limit);
        return temp;
	}
}
