/*
 * Encodes and decodes nothing, so any detail the file server adds to its answer is dropped here.
 */
package QQService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The file server's answer to a delete; it carries nothing beyond the reply's own result.
 */
public final class FileDeleteResp extends JceStruct
{
    @Override
    public void writeTo(JceOutputStream out)
    {
    }

    @Override
    public void readFrom(JceInputStream in)
    {
    }
}
