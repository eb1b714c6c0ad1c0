/*
 * Comparator for sorting files by last modified time in ascending order.
 */
package unnamed;

import com.tencent.mobileqq.app.QQInitHandler;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the start-up run's cached pictures oldest first, so that its clean-up deletes those.
 */
public class FileTimeComparator implements Comparator<File>
{
    public FileTimeComparator(QQInitHandler handler)
    {
    }

    @Override
    public int compare(File a, File b)
    {
        // Long.compare avoids the overflow that subtracting two times could cause; equal times
        // compare as 0.
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
