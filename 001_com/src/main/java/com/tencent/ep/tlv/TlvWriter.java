/*
 * Encodes TLV objects into a MINA IoBuffer. Each write method puts a header of one unsigned tag
 * byte and a two-byte unsigned length, then the value bytes. The header length comes from the
 * object's length field, so it has to agree with the value bytes written after it. Overloads are
 * chosen by the compile-time type, so a reference typed as BaseTlv needs a cast first. toByteArray
 * reads back what has been written so far.
 */
package com.tencent.ep.tlv;

import org.apache.mina.core.buffer.IoBuffer;

public class TlvWriter
{
    private IoBuffer buffer;
    
    public TlvWriter(IoBuffer buffer)
    {
        this.buffer = buffer;
        
        // Let the buffer grow as tlvs are written.
        this.buffer.setAutoExpand(true);
    }
    
    public void write(ByteTlv tlv)
    {
        writeHeader(tlv);
        
        buffer.put(tlv.getValue());
    }
 
    public void write(ShortTlv tlv)
    {
        writeHeader(tlv);
        
        buffer.putShort(tlv.getValue());
    }

    public void write(IntTlv tlv)
    {
        writeHeader(tlv);
        
        buffer.putInt(tlv.getValue());
    }

    public void write(LongTlv tlv)
    {
        writeHeader(tlv);
        
        buffer.putLong(tlv.getValue());
    }
    
    public void write(UInt8Tlv tlv)
    {
        writeHeader(tlv);
        
        // The UInt8 is passed as its shortValue, so a value such as 255 is written as one unsigned
        // byte.
        buffer.putUnsigned(tlv.getValue().shortValue());
        
    }
    
    public void write(UInt16Tlv tlv)
    {
        writeHeader(tlv);
        
        buffer.putUnsignedShort(tlv.getValue().intValue());
    }
    
    public void write(UInt32Tlv tlv)
    {
        writeHeader(tlv);
        
        buffer.putUnsignedInt(tlv.getValue().longValue());
    }
    
    public void write(UInt64Tlv tlv)
    {
        writeHeader(tlv);
        
        // The value bytes come from getBigEndianBytes rather than from a put of a long.
        buffer.put(tlv.getValue().getBigEndianBytes());
    }
    
    public void write(StringTlv tlv)
    {
        writeHeader(tlv);
        
        buffer.put(tlv.encodeValue());
    }

    public void write(BinTlv tlv)
    {
        writeHeader(tlv);
        
        buffer.put(tlv.getData());
    }

    public void write(TlvArrayTlv tlv)
    {
        writeHeader(tlv);
        
        buffer.put(tlv.encodeValue());
    }

    public void write(ByteArrayTlv tlv)
    {
        writeHeader(tlv);
        
        buffer.put(tlv.encodeValue());
    }

    public void write(ShortArrayTlv tlv)
    {
        writeHeader(tlv);
        
        buffer.put(tlv.encodeValue());
    }
    
    public void write(IntArrayTlv tlv)
    {
        writeHeader(tlv);
        
        buffer.put(tlv.encodeValue());
    }
 
    public void write(LongArrayTlv tlv)
    {
        writeHeader(tlv);
        
        buffer.put(tlv.encodeValue());
    }
    
    public void write(UInt8ArrayTlv tlv)
    {
        writeHeader(tlv);
        
        buffer.put(tlv.encodeValue());
    }
    
    public void write(UInt16ArrayTlv tlv)
    {
        writeHeader(tlv);
        
        buffer.put(tlv.encodeValue());
    }
    
    public void write(UInt32ArrayTlv tlv)
    {
        writeHeader(tlv);
        
        buffer.put(tlv.encodeValue());
    }
    
    public void write(UInt64ArrayTlv tlv)
    {
        writeHeader(tlv);
        
        buffer.put(tlv.encodeValue());
    }
    
    public IoBuffer getBuffer()
    {
        return buffer;
    }
    
    public byte[] toByteArray()
    {
        // Copies from index 0 of the backing array up to the current position, so it needs a heap
        // buffer that has not been flipped; after a flip the position is 0 and the result is
        // empty.
        int len = buffer.position();
        byte[] buf = new byte[len];
        System.arraycopy(buffer.array(), 0, buf, 0, len);
        return buf;
    }

    private void writeHeader(BaseTlv tlv)
    {
        // putUnsigned keeps only the low byte of the tag, and putUnsignedShort keeps the low 16
        // bits of the length.
        buffer.putUnsigned(tlv.tag);
        buffer.putUnsignedShort(tlv.length);
    }
}
