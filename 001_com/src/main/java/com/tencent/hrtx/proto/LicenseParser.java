/*
 * Reads a licence list. The gzip-compressed bytes are written to a temporary file, decompressed
 * and read as little-endian 32-bit fields, and the account numbers come back as unsigned longs.
 * loadUinList fills the magic, offset, count and uins fields, and parseLicence and getLicenceNum
 * then read those fields. getLicenceNum therefore reflects whichever list was loaded last on this
 * instance.
 */
package com.tencent.hrtx.proto;

import com.tencent.qphone.base.util.QLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * class: LicenseParser.java, for parse LicenderList
 *
 */
public class LicenseParser
{
    private String tag = "LicenseParser";
    
    // uin list
    private int magic;
    private int uinOffset;
    private int count;
    private int []uins;
    

    private int getMagic() {
        return magic;
    }


    private void setMagic(int magic) {
        this.magic = magic;
    }


    private int getUinOffset() {
        return uinOffset;
    }


    private void setUinOffset(int uinOffset) {
        this.uinOffset = uinOffset;
    }


    private int getCount() {
        return count;
    }


    private void setCount(int count) {
        this.count = count;
    }


    private int[] getUins() {
        return uins;
    }


    private void setUins(int[] uins) {
        this.uins = uins;
    }


    /**
     * The fields are read in this order: a magic word that must equal the constant, a word that is
     * only logged, the uin offset, the count, and then count uin words. A wrong magic or a
     * negative count returns false.
     */
    private boolean loadUinList(String str){
        boolean result = false;
        if(str != null){
            File file = new File(str);
            if(file.exists()){
                try
                {
                    GZIPInputStream gzin = new GZIPInputStream(new BufferedInputStream(
                            new FileInputStream(file)));
                    byte[] data = new byte[4];
                    gzin.read(data,0,4);
                    setMagic(bytesToInt(data));
                    if (getMagic() != 0x89ABCDEF)
                    {   
                        QLog.e(tag, "uinlist mask : " + getMagic() + "!= " + "0x89ABCDEF");
                        gzin.close();
                        return false;
                    }else{
                        
                        gzin.read(data,0,4);
                        QLog.e(tag, "uin offset : " + bytesToInt(data));
                        
                        gzin.read(data,0,4);
                        setUinOffset(bytesToInt(data));
                        
                        gzin.read(data,0,4);
                        setCount(bytesToInt(data));
                        

                        if (getCount() < 0)
                        {
                            QLog.e(tag, "uin count : " + getCount());
                            gzin.close();
                            return false;
                        }
                        List<Integer> uinList = new ArrayList<Integer>();
                        // Reading stops early at the end of the stream, so uins can hold fewer
                        // entries than count says.
                        for (int i = 0; i < getCount(); i++)
                        {
                            if (gzin.read(data, 0, 4) < 0)
                            {
                                break;
                            }
                            uinList.add(bytesToInt(data));
                        }
                        // Copies the boxed list into an int array so that later reads can index it
                        // directly.
                        int[] uinArray = new int[uinList.size()];
                        for (int i = 0; i < uinArray.length; i++)
                        {
                            uinArray[i] = uinList.get(i);
                        }
                        setUins(uinArray);
                    }
                    gzin.close();
                } catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
                result = true;
            }
        }
        
        return result;
    }
    
    /**
     * Reads a downloaded licence list, laid out as a uin list file: the licensed accounts, or null
     * when it is none.
     */
    public final long[] parseLicence(byte[] data) throws IOException
    {
        // The bytes go through a temporary file because loadUinList reads from a path; the finally
        // block deletes the file even when loading returns early or throws.
        File file = File.createTempFile("licence", ".gz");
        try
        {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            // null comes back when loading reports false or when no uin array is present.
            if (!loadUinList(file.getPath()) || getUins() == null)
            {
                return null;
            }
        } finally
        {
            file.delete();
        }
        long[] licences = new long[getUins().length];
        for (int i = 0; i < licences.length; i++)
        {
            // The mask reads each int as unsigned: -1 becomes 4294967295, and 5 stays 5.
            licences[i] = getUins()[i] & 0xFFFFFFFFL;
        }
        return licences;
    }

    /**
     * The number of licences the last list read named.
     */
    public final long getLicenceNum()
    {
        // This is the count from the header, not the length of the returned array; the two differ
        // when the stream ends early.
        return getCount();
    }

    private static int bytesToInt(byte[] src) {

        ByteBuffer bb = ByteBuffer.wrap(src);
        // Little-endian puts the lowest byte first: bytes 01 00 00 00 give 1, and 00 01 00 00 give
        // 256.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return bb.getInt();
    }
}
