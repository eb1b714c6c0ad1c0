/*
 * Sorts SDCardFile entries so every directory comes before every file. Within each kind, names
 * compare by the collator's locale-aware rules, not by raw character codes.
 */
package unnamed;

import com.tencent.mobileqq.transfile.filebrowser.FileController;
import com.tencent.mobileqq.transfile.filebrowser.SDCardFile;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders the file browser's entries: folders first, then by name in the collator's order.
 */
public class ControllerFileComparator implements Comparator<SDCardFile>
{
    private final Collator collator;

    public ControllerFileComparator(FileController controller)
    {
        this(controller.collator);
    }

    /**
     * Protected so a subclass can supply a collator without a FileController.
     */
    protected ControllerFileComparator(Collator collator)
    {
        this.collator = collator;
    }

    @Override
    public int compare(SDCardFile a, SDCardFile b)
    {
        if (a.isDirectory != b.isDirectory)
        {
            // A mixed pair is decided by kind alone. A directory "zeta" sorts before a file
            // "alpha", with -1 when a is the directory.
            return a.isDirectory ? -1 : 1;
        }
        return collator.compare(a.getName(), b.getName());
    }
}
