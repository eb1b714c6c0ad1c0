/*
 * Holds a tag from 226 to 230 as an array of UInt16 values and keeps three views in step: the
 * UInt16 array, an int copy and an encoded byte form. The constructor and setValues both replace
 * the array, set length to two bytes per element and re-encode, so getBytes always agrees with
 * length.
 */
package com.tencent.ep.tlv;

import com.tencent.ep.util.UInt16;

import java.nio.ByteBuffer;

/**
 * UInt16类型的数据数组，BYTES
 * [226 to 230]
 *
 */
public class UInt16ArrayTlv extends BaseTlv {

	private int[] intValues;
	
	private byte[] encodedBytes;
	
	private UInt16[] uint16Values;
	
	public UInt16ArrayTlv(short tag, int length, UInt16[] values) {
		super(tag, length);
		
		checkTag(tag, 226, 230, UInt16ArrayTlv.class.getSimpleName());
		this.uint16Values = values;
		this.length = values.length * 2;
		encode(values);
	}
	
	public UInt16[] getValues() {
		return uint16Values;
	}
	
	public void setValues(UInt16[] values) {
		this.uint16Values = values;
		this.length = values.length * 2;
		// length must be updated before encode, because encode sizes its buffer from it.
		encode(values);
	}
	
	public int[] getIntValues() {
		return intValues;
	}

	@Override
	public byte[] getBytes() {
		return encodedBytes;
	}
	
	private void encode(UInt16[] values) {
		
		intValues = new int[values.length];
		short[] shorts = new short[values.length];
		for (int i = 0; i < values.length; i++) {
			intValues[i] = values[i].intValue();
			shorts[i] = values[i].shortValue();
		}
		
        // ByteBuffer is big-endian by default, so the short 0x1234 becomes bytes 12 34; with three
        // values, length is 6.
        ByteBuffer buffer = ByteBuffer.allocate(length);
        buffer.asShortBuffer().put(shorts);
        encodedBytes = buffer.array();
	}
	
}
