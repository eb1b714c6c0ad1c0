/*
 * Decodes tag-length-value entries from an IoBuffer into BaseTlv objects, choosing a decoder by
 * the numeric range the tag falls in. Instance methods use the held buffer and a charset that can
 * be changed (UTF-8 by default), while the static methods take the buffer directly and use UTF-8
 * or a charset passed in. readTlvWithCharset reads one entry. readTlvsWithCharset calls it in a
 * loop and collects the results. Nested list tags call back into readTlvsWithCharset, so entries
 * inside them are parsed by the same rules.
 */
package com.tencent.ep.tlv;

import com.tencent.ep.util.BytesUtil;
import com.tencent.ep.util.UInt16;
import com.tencent.ep.util.UInt32;
import com.tencent.ep.util.UInt64;
import com.tencent.ep.util.UInt8;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;

public class TlvReader {
	
	private static final String DEFAULT_CHARSET = "UTF-8";
	
	/**
	 * Used only when a tag from 131 to 160 is decoded, including such tags inside nested lists;
	 * setCharset affects later reads by this instance only, and the static methods never see it.
	 */
	private String charset = DEFAULT_CHARSET;
	
	/**
	 * Held as given rather than copied, so getBuffer returns the same object and every reader or
	 * caller holding it reads from the same buffer.
	 */
	private IoBuffer buffer;
	
	public TlvReader(IoBuffer buffer) {
		this.buffer = buffer;
	}
	
	public void setCharset(String charset) {
		this.charset = charset;
	}
	
	public String getCharset() {
		return charset;
	}
	
	public IoBuffer getBuffer() {
		return buffer;
	}
	
	public boolean hasMore() {
		return buffer.f();
	}
	
	public BaseTlv readTlv() {
		return readTlvWithCharset(buffer, charset);
	}
	
	public BaseTlv[] readTlvs() {
		return readTlvsWithCharset(buffer, charset);
	}
	
	/**
	 * Gives exactly the same result as readTlvs; both keep reading until the loop condition in
	 * readTlvsWithCharset fails.
	 */
	public BaseTlv[] readAllTlvs() {
		return readTlvs();
	}
	
	public static BaseTlv readTlv(IoBuffer buffer) {
		return readTlvWithCharset(buffer, DEFAULT_CHARSET);
	}
	
	public static BaseTlv[] readTlvs(IoBuffer buffer) {
		return readTlvsWithCharset(buffer, DEFAULT_CHARSET);
	}
	
	/**
	 * Reads the tag first and the length second, then dispatches on the tag: 1-30 signed numbers,
	 * 31-130 unsigned numbers, 131-160 strings, 161-170 and 201-205 raw bytes, 171-200 nested
	 * lists, and 206-240 typed arrays in blocks of five. For example, tag 140 with length 6 yields
	 * a StringTlv built from six bytes.
	 */
	public static BaseTlv readTlvWithCharset(IoBuffer buffer, String charset) {
		BaseTlv tlv = null;
		if (buffer.f()) {
			short tag = buffer.a_11();
			int length = buffer.h_3();
			
			// When this comparison fails, no decoder runs and null is returned, so callers must
			// expect null entries.
			if (buffer.c_5() + length <= buffer.d_5()) {	//长度不足，不读
				if (1 <= tag && tag <= 30) {
					tlv = readSignedNumberTlv(tag, length, buffer);
				} else if (31 <= tag && tag <= 130) {
					tlv = readUnsignedNumberTlv(tag, length, buffer);
				} else if (131 <= tag && tag <= 160) {
					tlv = readStringTlv(tag, length, buffer, charset);
				} else if (161 <= tag && tag <= 170) {
					tlv = readBytesTlv(tag, length, buffer);
				} else if (171 <= tag && tag <= 200) {
					tlv = readTlvArrayTlv(tag, length, buffer, charset);
				} else if (201 <= tag && tag <= 205) {
					tlv = readBytesTlv(tag, length, buffer);
				} else if (206 <= tag && tag <= 210) {
					tlv = readShortArrayTlv(tag, length, buffer);
				} else if (211 <= tag && tag <= 215) {
					tlv = readIntArrayTlv(tag, length, buffer);
				} else if (216 <= tag && tag <= 220) {
					tlv = readLongArrayTlv(tag, length, buffer);
				} else if (221 <= tag && tag <= 225) {
					tlv = readUInt8ArrayTlv(tag, length, buffer);
				} else if (226 <= tag && tag <= 230) {
					tlv = readUInt16ArrayTlv(tag, length, buffer);
				} else if (231 <= tag && tag <= 235) {
					tlv = readUInt32ArrayTlv(tag, length, buffer);
				} else if (236 <= tag && tag <= 240) {
					tlv = readUInt64ArrayTlv(tag, length, buffer);
				} else {	//当BinTlv处理
					// Tags outside every range above have their value read through readBytesTlv
					// and the result dropped, so tlv stays null; checkTag is then given the bounds
					// 1 and 255.
					readBytesTlv(tag, length, buffer);
					BaseTlv.checkTag(tag, 1, 255, BaseTlv.class.getSimpleName());
				}
			}
		}
		
		return tlv;
	}
	
	/**
	 * Keeps the non-null results in read order. Returns null, not an empty array, when the first
	 * check fails, and an empty array when every read returns null.
	 */
	public static BaseTlv[] readTlvsWithCharset(IoBuffer buffer, String charset) {
		BaseTlv[] tlvs = null;
		
		if (buffer.f()) {
			List<BaseTlv> list = new ArrayList<BaseTlv>();
			do {
				BaseTlv tlv = readTlvWithCharset(buffer, charset);
				if (tlv != null) {
					list.add(tlv);
				}
			} while (buffer.f());
			
			tlvs = list.toArray(new BaseTlv[list.size()]);
		}
		
		return tlvs;
	}

	/**
	 * Only lengths 1, 2, 4 and 8 are accepted, and they map to byte, short, int and long; any
	 * other length, say 3 for tag 10, goes to throwLengthError.
	 */
	private static BaseTlv readSignedNumberTlv(short tag, int length,
			IoBuffer buffer) {
		BaseTlv tlv = null;
		
		switch(length) {
		case 1:
			tlv = BaseTlv.newByteTlv(tag, length, buffer.a_10());
			break;
		case 2:
			tlv = BaseTlv.newShortTlv(tag, length, buffer.b_7());
			break;
		case 4:
			tlv = BaseTlv.newIntTlv(tag, length, buffer.g_3());
			break;
		case 8:
			tlv = BaseTlv.newLongTlv(tag, length, buffer.a_22());
			break;
		default:
			throwLengthError(tag, length);
			break;
		}
		
		return tlv;
	}

	private static BaseTlv readUnsignedNumberTlv(short tag, int length,
			IoBuffer buffer) {
		BaseTlv tlv = null;

		switch(length) {
		case 1:
	    	// Uses the same width table as the signed case; the single byte is read with the same
	    	// call the header uses for the tag and is then wrapped in UInt8.
	    	UInt8 uint8 = new UInt8(buffer.a_11());
			tlv = BaseTlv.newUInt8Tlv(tag, length, uint8);
			break;
		case 2:
	    	UInt16 uint16 = new UInt16(buffer.h_3());
			tlv = BaseTlv.newUInt16Tlv(tag, length, uint16);
			break;
		case 4:
	    	UInt32 uint32 = new UInt32(buffer.b());
			tlv = BaseTlv.newUInt32Tlv(tag, length, uint32);
			break;
		case 8:
	    	//由于BigInteger必须是有符号数，因此通过此方法实现   
			byte[] bs = BytesUtil.toBytes(buffer.a_22());
	    	BigInteger bi = new BigInteger(1, bs);
			UInt64 uint64 = new UInt64(bi);
			tlv = BaseTlv.newUInt64Tlv(tag, length, uint64);
			break;
		default:
			throwLengthError(tag, length);
			break;
		}
		
		return tlv;
	}

	/**
	 * Copies exactly length bytes and decodes them with the given charset; an unsupported charset
	 * name falls back to the platform default instead of throwing.
	 */
	private static BaseTlv readStringTlv(short tag, int length, IoBuffer buffer, String charset) {
		byte[] bytes = new byte[length];
		buffer.a(bytes);
		
		String value = null;
		try {
			value = new String(bytes, charset);
		} catch (UnsupportedEncodingException e) {
			value = new String(bytes);
		}
		
		return BaseTlv.newStringTlv(tag, length, value);
	}

	private static BaseTlv readBytesTlv(short tag, int length, IoBuffer buffer) {
		byte[] bytes = new byte[length];
		buffer.a(bytes);
		
		return BaseTlv.newBytesTlv(tag, length, bytes);
	}

	/**
	 * Copies the value bytes and passes them, through IoBuffer.c, to readTlvsWithCharset, so a
	 * nested list uses the same tag ranges and charset and recurses once per nesting level.
	 */
	private static BaseTlv readTlvArrayTlv(short tag, int length, IoBuffer buffer, String charset) {
		byte[] bytes = new byte[length];
		buffer.a(bytes);
		
		return BaseTlv.newTlvArrayTlv(tag, length, readTlvsWithCharset(IoBuffer.c(bytes), charset));
	}

	private static BaseTlv readShortArrayTlv(short tag, int length,
			IoBuffer buffer) {
		// The count is length / 2 with integer division, so length 6 gives three shorts, and
		// length 7 also gives three while its last byte is left unread here.
		short[] array = new short[length / 2];
		for (int i = 0; i < array.length; i++) {
			array[i] = buffer.b_7();
		}
		
		return BaseTlv.newShortArrayTlv(tag, length, array);
	}

	private static BaseTlv readIntArrayTlv(short tag, int length,
			IoBuffer buffer) {
		int[] array = new int[length / 4];
		for (int i = 0; i < array.length; i++) {
			array[i] = buffer.g_3();
		}
		
		return BaseTlv.newIntArrayTlv(tag, length, array);
	}

	private static BaseTlv readLongArrayTlv(short tag, int length,
			IoBuffer buffer) {
		long[] array = new long[length / 8];
		for (int i = 0; i < array.length; i++) {
			array[i] = buffer.a_22();
		}
		
		return BaseTlv.newLongArrayTlv(tag, length, array);
	}
	
	private static BaseTlv readUInt8ArrayTlv(short tag, int length,
			IoBuffer buffer) {
		// One byte per element, so the element count equals length.
		UInt8[] array = new UInt8[length];
		for (int i = 0; i < array.length; i++) {
			array[i] = new UInt8(buffer.a_11());
		}
		
		return BaseTlv.newUInt8ArrayTlv(tag, length, array);
	}
	
	private static BaseTlv readUInt16ArrayTlv(short tag, int length,
			IoBuffer buffer) {
		UInt16[] array = new UInt16[length / 2];
		for (int i = 0; i < array.length; i++) {
			array[i] =new UInt16(buffer.h_3());
		}
		
		return BaseTlv.newUInt16ArrayTlv(tag, length, array);
	}
	
	private static BaseTlv readUInt32ArrayTlv(short tag, int length,
			IoBuffer buffer) {
		UInt32[] array = new UInt32[length / 4];
		for (int i = 0; i < array.length; i++) {
			array[i] = new UInt32(buffer.b());
		}
		
		return BaseTlv.newUInt32ArrayTlv(tag, length, array);
	}
	
	private static BaseTlv readUInt64ArrayTlv(short tag, int length,
			IoBuffer buffer) {
		// Applies the same unsigned conversion as the single UInt64 case to each of the length / 8
		// values.
		UInt64[] array = new UInt64[length / 8];
		for (int i = 0; i < array.length; i++) {
	    	//由于BigInteger必须是有符号数，因此通过此方法实现   
			byte[] bs = BytesUtil.toBytes(buffer.a_22());
	    	BigInteger bi = new BigInteger(1, bs);
			array[i] = new UInt64(bi);
		}
		
		return BaseTlv.newUInt64ArrayTlv(tag, length, array);
	}
	
	/**
	 * Always throws; for tag 5 and length 3 the message is "Tag = 5, Length = 3. The length is
	 * ERROR!", so the break after each call is never reached.
	 */
	private static void throwLengthError(short tag, int length) {
		StringBuilder sb = new StringBuilder();
		sb.append("Tag = ").append(tag).append(", Length = ").append(length).append(". The length is ERROR!");
		throw new TlvException(sb.toString());
	}
	
}
