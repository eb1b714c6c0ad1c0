/*
 * Holds a tag from 236 to 240 as an array of UInt64 values plus their encoded bytes. The
 * constructor and setValues both replace the array, set length to eight bytes per element and
 * re-encode, so getBytes always agrees with length.
 */
package com.tencent.ep.tlv;

import com.tencent.ep.util.UInt64;

import java.nio.ByteBuffer;

/**
 * UInt64类型的数据数组，BYTES
 * [236 to 240]
 *
 */
public class UInt64ArrayTlv extends BaseTlv {

	private UInt64[] values;
	
	private byte[] encodedBytes;	//保存的是二进制补足位数据

	public UInt64ArrayTlv(short tag, int length, UInt64[] values) {
		super(tag, length);
		
		checkTag(tag, 236, 240, UInt64ArrayTlv.class.getSimpleName());
		this.values = values;
		this.length = values.length * 8;
		encode(values);
	}
	
	public UInt64[] getValues() {
		return values;
	}

	public void setValues(UInt64[] values) {
		this.values = values;
		this.length = values.length * 8;
		encode(values);
	}

	@Override
	public byte[] getBytes() {
		return encodedBytes;
	}
	
	private void encode(UInt64[] values) {
		long[] longValues = new long[values.length];
		for (int i = 0; i < values.length; i++) {
			longValues[i] = values[i].longValue();
		}
        
        ByteBuffer buffer = ByteBuffer.allocate(length);
        // Each element's longValue becomes eight big-endian bytes, so three values fill the
        // 24-byte buffer.
        buffer.asLongBuffer().put(longValues);
        encodedBytes = buffer.array();
	}
	
}
