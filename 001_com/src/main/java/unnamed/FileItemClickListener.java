/*
 * Item click listener over the activity's fileInfos: it opens folders, toggles a file's selection,
 * and keeps pendingPaths and pendingFutures as parallel lists, one background job for each file
 * still being prepared.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.tencent.component.thread.ThreadPool;
import com.welveno.activities.LiteFileActivity;
import com.welveno.util.file.FileInfo;
import com.welveno.util.file.FileUtil;
import com.welveno.util.file.SendInfo;

/**
 * A tap in the data line's file list: a folder opens; a file is chosen or, when it was, given up.
 * A chosen picture's thumbnail and message are made in the background, another file is sent as
 * it is; an empty file is refused and no more than 20 are chosen.
 */
public class FileItemClickListener implements AdapterView.OnItemClickListener
{
    private final LiteFileActivity activity;

    public FileItemClickListener(LiteFileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The list position indexes fileInfos directly, so the adapter must show that list in the
        // same order.
        final FileInfo info = activity.fileInfos.get(position);
        if (info.directory)
        {
            activity.loadDirectory(info.path);
            return;
        }
        if (info.selected)
        {
            info.selected = false;
            activity.deselectFile(info.path);
            // A path that is no longer pending has no job to cancel, so only the selection is
            // undone.
            int pending = activity.pendingPaths.indexOf(info.path);
            if (pending >= 0)
            {
                // The path and its future are removed at the same index, so the two lists stay
                // aligned.
                activity.pendingPaths.remove(pending);
                activity.pendingFutures.remove(pending).cancel();
            }
        } else
        {
            // The empty-file check comes before the limit check, so an empty file gets its own
            // toast whatever the count is.
            if (info.size == 0)
            {
                activity.showInvalidFileToast();
                return;
            }
            if (!activity.canSelectMore())
            {
                return;
            }
            info.selected = true;
            activity.selectFile(info.path);
            // The MIME type is worked out on the main thread before the job, and the job captures
            // the result as a final value.
            final boolean picture = FileUtil.getMIMEType(info.name).startsWith("image/");
            // The path is added just before its future, at the same index, which the deselect
            // branch depends on.
            activity.pendingPaths.add(info.path);
            activity.pendingFutures.add(ThreadPool.getInstance().submit(new ThreadPool.Job<SendInfo>()
            {
                @Override
                public SendInfo run(ThreadPool.JobContext jc)
                {
                    // A picture goes through createSendInfo; any other file gets a SendInfo made
                    // from the path with null and 0.
                    return picture ? activity.createSendInfo(info.path) : SendInfo.create(info.path, null, 0L);
                }
            }));
        }
        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
    }
}
