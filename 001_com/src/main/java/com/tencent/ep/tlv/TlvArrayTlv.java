package com.tencent.ep.tlv;

import com.tencent.ep.util.BytesUtil;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * TlvArray TLV object
 * 
 * <br>An array of tlv
 * 
 */
public class TlvArrayTlv extends BaseTlv
{
    private BaseTlv[] tlvs;
    private byte[] encodedBytes;
    private boolean tlvsReady;

    private boolean bytesReady;
    
    /**
     * Construct a TlvArrayTlv
     * 
     * @param tag must within [171, 200]
     */
    public TlvArrayTlv(short tag, int length, BaseTlv[] tlvs)
    {
        super(tag, length);
        
        checkRange(tag, 171, 200, TlvArrayTlv.class.getSimpleName());
        
        // The tlvs array is used instead of encodedBytes
        this.tlvs = tlvs;
        // Each child adds a 3-byte header; children of length 4 and 2 give 3+4 + 3+2 = 12.
        this.length = totalLength(tlvs);
        
        // Mark the nested tlvs is ready.
        this.tlvsReady = true;
        
        // Because the encoding/encoded bytes is not ready.
        this.bytesReady = false;
    }
    
    public TlvArrayTlv(short tag, int length, byte[] encodedBytes)
    {
        super(tag, length);
        
        checkRange(tag, 171, 200, TlvArrayTlv.class.getSimpleName());
        
        // Encoded bytes is ready, so used the bytes directly.
        this.encodedBytes = encodedBytes;
        this.length = encodedBytes.length;
        
        // The nested tlvs is not ready yet.
        this.tlvsReady = false;
        // Encoded bytes is ready.
        this.bytesReady = true;
    }

    /**
     * @return the tlvs
     */
    public BaseTlv[] getTlvs()
    {
        // Decoded lazily on first access; the result is cached until bytes are replaced.
        if (!tlvsReady)
        {
            tlvs = decodeTlvs(this.encodedBytes);
            tlvsReady = true;
        }
        
        return tlvs;
    }

    private BaseTlv[] decodeTlvs(byte[] bytes)
    {
        IoBuffer buffer = IoBuffer.wrap(bytes);
        return TlvReader.readTlvs(buffer);
    }

    /**
     * @param tlvs the tlvs to set
     */
    public void setTlvs(BaseTlv[] tlvs)
    {
        this.tlvs = tlvs;
        this.length = totalLength(tlvs);
        
        // The cached bytes are stale once the children change, so force a re-encode on the next
        // encodeValue.
        this.bytesReady = false;
        this.tlvsReady = true;
    }
    
    /**
     * Update data with encoded bytes.
     */
    public void setEncodedBytes(byte[] bytes)
    {
        this.encodedBytes = bytes;
        this.length = this.encodedBytes.length;
        
        // Bytes is ready
        this.bytesReady = true;
        // Children decoded earlier no longer match the bytes, so getTlvs decodes them again.
        this.tlvsReady = false;
    }
    
    private static int totalLength(BaseTlv[] tlvs)
    {
        int count = 0;
        
        for (BaseTlv tlv : tlvs)
        {
            // 3=1+2, Tag takes one byte, length takes two bytes.
            count += 3 + tlv.length;
        }
        
        return count;
    }

    @Override
    public byte[] encodeValue()
    {
        if (!bytesReady)
        {
            this.encodedBytes = encodeTlvs(this.tlvs);
            bytesReady = true;
        }
        
        return this.encodedBytes;
    }

    /**
     * Each entry is written as a 1-byte tag, a 2-byte big-endian length, then the value. The tag
     * and length are truncated by the casts, and this.length must equal the sum of the entries.
     */
    private byte[] encodeTlvs(BaseTlv[] tlvs)
    {
        byte[] bytes = new byte[this.length];
        int pos = 0;
        for (BaseTlv tlv : tlvs)
        {
            byte[] tlvBytes = tlv.encodeValue();
            
            bytes[pos] = (byte)tlv.tag;
            
            byte[] tlvLen_b = BytesUtil.toBytes((short) tlv.length);
            System.arraycopy(tlvLen_b, 0, bytes, pos + 1, 2);
            
            System.arraycopy(tlvBytes, 0, bytes, pos + 3, tlvBytes.length);
            
            pos += 3 + tlvBytes.length;
        }
        return bytes;
    }
    
}
