/*
 * Wraps one UInt16 value for a tag from 31 to 130. The declared length is always 2 whatever length
 * argument is passed, and the int and short constructors build the UInt16 first.
 */
package com.tencent.ep.tlv;

import com.tencent.ep.util.UInt16;

/**
 * UInt16类型
 *
 */
public class UInt16Tlv extends UnsignedNumberTlv {

	private UInt16 value;
	
	public UInt16Tlv(short tag, int length, UInt16 uint16) {
		super(tag, 2);
		value = uint16;
	}
	
	public UInt16Tlv(short tag, int length, int uint16) {
		this(tag, length, new UInt16(uint16));
	}
	
	public UInt16Tlv(int tag, int length, int uint16) {
		this((short)tag, length, uint16);
	}
	
	@Override
	public Number getNumber() {
		return value.intValue();
	}
	
	public UInt16 getValue() {
		return value;
	}

	public void setValue(UInt16 value) {
		this.value = value;
	}
	
	public void setValue(int value) {
		this.value = new UInt16(value);
	}
	
	@Override
	public byte[] getBytes() {
		return value.getBytes();
	}

}
