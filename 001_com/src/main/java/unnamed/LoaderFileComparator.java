/*
 * Comparator built from the file loader's collator, with all ordering left to
 * ControllerFileComparator, so both sort names alike given the same collator.
 */
package unnamed;

import com.tencent.mobileqq.transfile.filebrowser.FileLoader;

/**
 * Orders a listing the file browser's loader hands on as the controller does, with the loader's
 * collator.
 */
public class LoaderFileComparator extends ControllerFileComparator
{
    public LoaderFileComparator(FileLoader loader)
    {
        super(loader.collator);
    }
}
