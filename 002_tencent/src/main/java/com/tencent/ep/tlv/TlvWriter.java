/*
 * Serializes TLV objects into an IoBuffer. Each write puts a header through writeHeader and then
 * the value bytes, matching the order the reader expects: tag, length, value. The header length
 * comes from the object's length field, which the array classes recompute from their element
 * count, so it agrees with the bytes written after it. toByteArray copies out what has been
 * written so far.
 */
package com.tencent.ep.tlv;

import org.apache.mina.core.buffer.IoBuffer;

public class TlvWriter {
	
	private IoBuffer buffer;
	
	public TlvWriter(IoBuffer buffer) {
		this.buffer = buffer;
		// Called once on the given buffer, so it takes effect before any write through this
		// writer.
		this.buffer.a_6(true);
	}
	
	public void writeByteTlv(ByteTlv byteTlv) {
		writeHeader(byteTlv);
		buffer.b(byteTlv.getByte2());
	}
	
	public void writeShortTlv(ShortTlv shortTlv) {
		writeHeader(shortTlv);
		buffer.b(shortTlv.getShort2());
	}
	
	public void writeIntTlv(IntTlv intTlv) {
		writeHeader(intTlv);
		buffer.g(intTlv.getInt2());
	}
	
	public void writeLongTlv(LongTlv longTlv) {
		writeHeader(longTlv);
		buffer.d(longTlv.getLong2());
	}
	
	public void writeUInt8Tlv(UInt8Tlv uint8Tlv) {
		writeHeader(uint8Tlv);
		buffer.a(uint8Tlv.getValue().shortValue());
	}
	
	public void writeUInt16Tlv(UInt16Tlv uint16Tlv) {
		writeHeader(uint16Tlv);
		buffer.i(uint16Tlv.getValue().intValue());
	}
	
	public void writeUInt32Tlv(UInt32Tlv uint32Tlv) {
		writeHeader(uint32Tlv);
		buffer.b(uint32Tlv.getValue().longValue());
	}
	
	public void writeUInt64Tlv(UInt64Tlv uint64Tlv) {
		writeHeader(uint64Tlv);
		// Unlike the other scalar writes, which use a typed put, this one writes the byte array
		// returned by getBigEndianBytes.
		buffer.b(uint64Tlv.getValue().getBigEndianBytes());
	}
	
	public void writeStringTlv(StringTlv stringTlv) {
		writeHeader(stringTlv);
		buffer.b(stringTlv.getBytes());
	}
	
	public void writeBinTlv(BinTlv binTlv) {
		writeHeader(binTlv);
		buffer.b(binTlv.getData());
	}
	
	public void writeTlvArrayTlv(TlvArrayTlv tlvArrayTlv) {
		writeHeader(tlvArrayTlv);
		buffer.b(tlvArrayTlv.getBytes());
	}
	
	public void writeByteArrayTlv(ByteArrayTlv byteArrayTlv) {
		writeHeader(byteArrayTlv);
		buffer.b(byteArrayTlv.getBytes());
	}
	
	public void writeShortArrayTlv(ShortArrayTlv shortArrayTlv) {
		writeHeader(shortArrayTlv);
		buffer.b(shortArrayTlv.getBytes());
	}
	
	public void writeIntArrayTlv(IntArrayTlv intArrayTlv) {
		writeHeader(intArrayTlv);
		buffer.b(intArrayTlv.getBytes());
	}
	
	public void writeLongArrayTlv(LongArrayTlv longArrayTlv) {
		writeHeader(longArrayTlv);
		buffer.b(longArrayTlv.getBytes());
	}
	
	public void writeUInt8ArrayTlv(UInt8ArrayTlv uint8ArrayTlv) {
		writeHeader(uint8ArrayTlv);
		buffer.b(uint8ArrayTlv.getBytes());
	}
	
	public void writeUInt16ArrayTlv(UInt16ArrayTlv uint16ArrayTlv) {
		writeHeader(uint16ArrayTlv);
		buffer.b(uint16ArrayTlv.getBytes());
	}
	
	public void writeUInt32ArrayTlv(UInt32ArrayTlv uint32ArrayTlv) {
		writeHeader(uint32ArrayTlv);
		buffer.b(uint32ArrayTlv.getBytes());
	}
	
	public void writeUInt64ArrayTlv(UInt64ArrayTlv uint64ArrayTlv) {
		writeHeader(uint64ArrayTlv);
		buffer.b(uint64ArrayTlv.getBytes());
	}
	
	public IoBuffer getBuffer() {
		return buffer;
	}
	
	public byte[] toByteArray() {
		// Copies the first c_5() bytes of the array returned by a_40() into a new array, so later
		// writes do not change the returned bytes.
		int length = buffer.c_5();
		byte[] bytes = new byte[length];
		System.arraycopy(buffer.a_40(), 0, bytes, 0, length);
		return bytes;
	}

	private void writeHeader(BaseTlv baseTlv) {
		// The tag is written with the same call writeUInt8Tlv uses for its value, and the length
		// with the call writeUInt16Tlv uses; the reader mirrors this by reading tag and length
		// with the calls it uses for UInt8 and UInt16 values.
		buffer.a(baseTlv.tag);
		buffer.i(baseTlv.length);
	}

}
