/*
 * File filter that compares each file's last modified time with the time given at construction, so
 * one filter judges a whole listing against the same moment.
 */
package unnamed;

import com.syteria.util.ProtocolLog;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the protocol log files last written longer ago than a log lives, as of the given time.
 */
public class ExpiredLogFilter implements FileFilter
{
    private final long now;

    public ExpiredLogFilter(ProtocolLog log, long now)
    {
        this.now = now;
    }

    @Override
    public boolean accept(File file)
    {
        // The strict comparison keeps a file whose age is exactly LOG_OUT_TIME; only an older one
        // is accepted.
        return now - file.lastModified() > ProtocolLog.LOG_OUT_TIME;
    }
}
