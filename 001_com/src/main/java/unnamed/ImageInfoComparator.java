/*
 * Compares two album images by modification time only.
 */
package unnamed;

import com.welveno.util.file.ImageInfo;

import java.util.Comparator;

/**
 * Orders the album's pictures newest first.
 */
public class ImageInfoComparator implements Comparator<ImageInfo>
{
    @Override
    public int compare(ImageInfo a, ImageInfo b)
    {
        // The arguments are swapped so larger times sort first, and Long.compare avoids the
        // overflow a subtraction could give.
        return Long.compare(b.getDateModified(), a.getDateModified());
    }
}
