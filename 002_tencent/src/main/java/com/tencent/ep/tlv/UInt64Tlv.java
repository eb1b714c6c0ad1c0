/*
 * Wraps one UInt64 value for a tag from 31 to 130, always declaring length 8 whatever length
 * argument is passed.
 */
package com.tencent.ep.tlv;

import com.tencent.ep.util.UInt64;

import java.math.BigInteger;

/**
 * UInt64类型
 *
 */
public class UInt64Tlv extends UnsignedNumberTlv {

	private UInt64 value;
	
	public UInt64Tlv(short tag, int length, UInt64 uint64) {
		super(tag, 8);
		value = uint64;
	}
	
	@Override
	public Number getNumber() {
		// Wraps longValue in a BigInteger.
		return BigInteger.valueOf(value.longValue());
	}
	
	public UInt64 getValue() {
		return value;
	}

	public void setValue(UInt64 value) {
		this.value = value;
	}
	
	@Override
	public byte[] getBytes() {
		return value.getBytes();
	}

}
