/*
 * Converts Jce structs to and from byte arrays. encodeWup writes a struct with utf-8 server
 * encoding, and decodeWup fills a freshly built instance from the bytes.
 */
package com.syteria.util;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public class WupTool
{
  public static byte[] encodeWup(JceStruct struct)
  {
    if (struct == null)
      return null;
    JceOutputStream out = new JceOutputStream();
    out.setServerEncoding("utf-8");
    struct.writeTo(out);
    return out.toByteArray();
  }

  public static <T extends JceStruct> T decodeWup(Class<T> clazz, byte[] data)
  {
    if ((data != null) && (data.length > 0))
      try
      {
        // Needs an accessible no-argument constructor. Reflection failures are printed and give
        // null, as does null or empty data.
        T struct = clazz.newInstance();
        struct.readFrom(new JceInputStream(data));
        return struct;
      }
      catch (IllegalAccessException e)
      {
        e.printStackTrace();
      }
      catch (InstantiationException e)
      {
        e.printStackTrace();
      }
    return null;
  }
}
