/*
 * Moves the file list one folder up by loading the parent of currentPath.
 */
package unnamed;

import android.view.View;

import com.welveno.activities.LiteFileActivity;

import java.io.File;

/**
 * The file list's up button: lists the parent folder, up to the storage card's root.
 */
public class UpLevelClickListener implements View.OnClickListener
{
    private final LiteFileActivity activity;

    public UpLevelClickListener(LiteFileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        File parent = new File(activity.currentPath).getParentFile();
        // Nothing happens at a file system root, which has no parent, or when currentPath equals
        // sdPath, so from sdPath the button stays put.
        if (parent != null && !new File(activity.currentPath).equals(new File(activity.sdPath)))
        {
            activity.loadDirectory(parent.getPath());
        }
    }
}
