/*
 * Wraps one UInt8 value for a tag from 31 to 130. The declared length is always 1 whatever length
 * argument is passed, and the short constructors build the UInt8 first.
 */
package com.tencent.ep.tlv;

import com.tencent.ep.util.UInt8;

/**
 * UInt8类型
 *
 */
public class UInt8Tlv extends UnsignedNumberTlv {
	
	private UInt8 value;
	
	public UInt8Tlv(short tag, int length, UInt8 uint8) {
		super(tag, 1);
		value = uint8;
	}
	
	public UInt8Tlv(short tag, int length, short uint8) {
		this(tag, length, new UInt8(uint8));
	}
	
	public UInt8Tlv(int tag, int length, short uint8) {
		this((short)tag, length, uint8);
	}
	
	@Override
	public Number getNumber() {
		// Boxed as a Short through shortValue.
		return value.shortValue();
	}

	public UInt8 getValue() {
		return value;
	}

	public void setValue(UInt8 value) {
		this.value = value;
	}
	
	public void setValue(short value) {
		this.value = new UInt8(value);
	}
	
	@Override
	public byte[] getBytes() {
		// Always a single-element array, matching the fixed length of 1.
		return new byte[]{value.byteValue()};
	}

}
