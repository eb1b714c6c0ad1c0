/*
 * Wraps java.util.zip in static helpers that compress byte arrays into zlib-format data and expand
 * them back, either in memory or through streams. Each call makes its own Deflater, Inflater or
 * filter stream, so calls share no state. compress and decompress copy data through a 1024-byte
 * buffer into a ByteArrayOutputStream. compress swallows errors, decompress rethrows them as plain
 * Exception, and decompressStream returns null on a read error.
 */
package com.tencent.qphone.base.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public abstract class DeflateUtil
{
	 // returns the input unchanged if compression fails
	 public static byte[] compress(byte[] data)
	 {
		Deflater deflater = new Deflater();
		deflater.reset();
    	deflater.setInput(data);
    	deflater.finish();
    	// The output buffer starts at the input size and grows as needed, so input that does not
    	// shrink still fits.
    	ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
    	try {
    		byte[] buffer = new byte[1024];
    		// Because finish() was called, deflate keeps emitting until all input and the trailer
    		// are out, and only then does finished() end the loop.
    		while (!deflater.finished()) {
    			int count = deflater.deflate(buffer);
    			out.write(buffer, 0, count);
    		}
    		data = out.toByteArray();
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		try {
    			out.close();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    	deflater.end();
    	return data;
	 }
	 	 
	 public static void compressTo(byte[] data, OutputStream outputStream) throws Exception
	 {
		 DeflaterOutputStream deflaterStream = new DeflaterOutputStream(outputStream);
		 try {
			 deflaterStream.write(data, 0, data.length);
			 // finish() writes the remaining compressed bytes and trailer without closing
			 // outputStream, which stays open for the caller.
			 deflaterStream.finish();
			 deflaterStream.flush();
		 } catch (IOException e) {
			 throw new Exception(e.toString());
		 }
	 }

	 public static byte[] decompress(byte[] data) throws Exception
	 {
		     Inflater inflater = new Inflater();
		     inflater.reset();
		     inflater.setInput(data);
		     ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
		     try
		     {
		       byte[] buffer = new byte[1024];
		       while (!inflater.finished())
		       {
		         int count = inflater.inflate(buffer);
		         // A zero count while the Inflater wants more input or a preset dictionary means
		         // the data stops early; without this check the loop would never end.
		         if (count == 0 && (inflater.needsInput() || inflater.needsDictionary()))
		         {
		           throw new Exception("incomplete compressed data");
		         }
		         out.write(buffer, 0, count);
		       }
		       data = out.toByteArray();
		     }
		     catch (Exception e)
		     {
		       // Failures, including the one above, are rethrown keeping only their text.
		       throw new Exception(e.toString());
		     }
		     finally
		     {
		       try
		       {
		         out.close();
		       }
		       catch (IOException e)
		       {
		         throw new Exception(e.toString());
		       }
		     }
		     inflater.end();
		     return data;
	 }

	 public static byte[] decompressStream(InputStream inputStream)
	 {
		     int count = 1024;
		     InflaterInputStream inflaterStream = new InflaterInputStream(inputStream);
		     ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
		     try
		     {
		       byte[] buffer = new byte[1024];
		       // each read asks for at most as many bytes as the previous one returned
		       while ((count = inflaterStream.read(buffer, 0, count)) > 0)
		         out.write(buffer, 0, count);
		     }
		     catch (IOException e)
		     {
		       // a stream that can't be read whole gives no data
		       e.printStackTrace();
		       return null;
		     }
		     return out.toByteArray();
	 }

}
