/*
 * Holds a tag from 221 to 225 as an array of UInt8 values, a short copy and an encoded byte form.
 * The constructor and setValues set length to one byte per element and rebuild both derived
 * arrays, so getBytes always has length entries.
 */
package com.tencent.ep.tlv;

import com.tencent.ep.util.UInt8;

/**
 * UInt8类型的数据数组，BYTES
 * [221 to 225]
 *
 */
public class UInt8ArrayTlv extends BaseTlv {
	
	private short[] shortValues;
	
	private byte[] encodedBytes;
	
	private UInt8[] uint8Values;
	
	public UInt8ArrayTlv(short tag, int length, UInt8[] values) {
		super(tag, length);
		
		checkTag(tag, 221, 225, UInt8ArrayTlv.class.getSimpleName());
		this.uint8Values = values;
		this.length = values.length;
		encode(values);
	}
	
	public UInt8[] getValues() {
		return uint8Values;
	}
	
	public void setValues(UInt8[] values) {
		this.uint8Values = values;
		this.length = values.length;
		encode(values);
	}
	
	public short[] getShortValues() {
		return shortValues;
	}

	@Override
	public byte[] getBytes() {
		return encodedBytes;
	}
	
	private void encode(UInt8[] values) {
		
		shortValues = new short[values.length];
		// Sized from length, which equals values.length here, so byte index i holds element i's
		// byteValue.
		encodedBytes = new byte[length];
		for (int i = 0; i < values.length; i++) {
			shortValues[i] = values[i].shortValue();
			encodedBytes[i] = values[i].byteValue();
		}
	}
	
}
