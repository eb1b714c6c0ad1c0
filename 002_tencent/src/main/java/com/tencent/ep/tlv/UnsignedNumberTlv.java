/*
 * Base for the fixed-width unsigned TLVs; its constructor passes the tag to checkTag with bounds
 * 31 and 130, the same range the reader sends to readUnsignedNumberTlv.
 */
package com.tencent.ep.tlv;

/**
 * 包括UInt8, UInt16, UInt32, UInt64.
 * [31 to 130]
 *
 */
public abstract class UnsignedNumberTlv extends NumberTlv {

	public UnsignedNumberTlv(short tag, int length) {
		super(tag, length);
		
		checkTag(tag, 31, 130, UnsignedNumberTlv.class.getSimpleName());
	}

}
