/*
 * Wraps one UInt32 value for a tag from 31 to 130. The declared length is always 4 whatever length
 * argument is passed, and the long constructors build the UInt32 first.
 */
package com.tencent.ep.tlv;

import com.tencent.ep.util.UInt32;

/**
 * UInt32类型
 *
 */
public class UInt32Tlv extends UnsignedNumberTlv {

	private UInt32 value;
	
	public UInt32Tlv(short tag, int length, UInt32 uint32) {
		super(tag, 4);
		value = uint32;
	}
	
	public UInt32Tlv(short tag, int length, long uint32) {
		this(tag, length, new UInt32(uint32));
	}
	
	public UInt32Tlv(int tag, int length, long uint32) {
		this((short)tag, length, uint32);
	}
	
	@Override
	public Number getNumber() {
		// Boxed as a Long through longValue, so the value keeps its full unsigned range.
		return value.longValue();
	}
	
	public UInt32 getValue() {
		return value;
	}

	public void setValue(UInt32 value) {
		this.value = value;
	}
	
	public void setValue(long value) {
		this.value = new UInt32(value);
	}
	
	@Override
	public byte[] getBytes() {
		return value.getBytes();
	}

}
