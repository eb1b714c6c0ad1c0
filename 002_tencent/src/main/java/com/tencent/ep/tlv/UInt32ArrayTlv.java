/*
 * Holds a tag from 231 to 235 as an array of UInt32 values, kept alongside a long copy and an
 * encoded byte form. The constructor and setValues both replace the array, set length to four
 * bytes per element and re-encode, so getBytes always agrees with length.
 */
package com.tencent.ep.tlv;

import com.tencent.ep.util.UInt32;

import java.nio.ByteBuffer;

/**
 * UInt32类型的数据数组，BYTES
 * [231 to 235]
 *
 */
public class UInt32ArrayTlv extends BaseTlv {
	
	private long[] longValues;
	
	private byte[] encodedBytes;
	
	private UInt32[] uint32Values;

	public UInt32ArrayTlv(short tag, int length, UInt32[] values) {
		super(tag, length);
		
		checkTag(tag, 231, 235, UInt32ArrayTlv.class.getSimpleName());
		this.uint32Values = values;
		this.length = values.length * 4;
		encode(values);
	}
	
	public UInt32[] getValues() {
		return uint32Values;
	}

	public void setValues(UInt32[] values) {
		this.uint32Values = values;
		this.length = values.length * 4;
		// length must be updated before encode, because encode sizes its buffer from it.
		encode(values);
	}
	
	public long[] getLongValues() {
		return longValues;
	}

	@Override
	public byte[] getBytes() {
		return encodedBytes;
	}
	
	private void encode(UInt32[] values) {
		longValues = new long[values.length];
		int[] ints = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			longValues[i] = values[i].longValue();
			ints[i] = values[i].intValue();
		}
        
        ByteBuffer buffer = ByteBuffer.allocate(length);
        // Big-endian by default, so the int 0x01020304 becomes bytes 01 02 03 04; two values need
        // length 8, which is set just before encode is called.
        buffer.asIntBuffer().put(ints);
        encodedBytes = buffer.array();
	}

}
