/*
 * Filters transfer messages to CommenTransFileProcessor, maps each file key to a cell index,
 * writes a 0 to 100 value into activity.progresses, then redraws the list.
 */
package unnamed;

import android.os.Message;

import com.tencent.mobileqq.activity.MyBackgroundActivity;
import com.tencent.mobileqq.activity.ProfileActivity;
import com.tencent.mobileqq.transfile.CommenTransFileProcessor;
import com.tencent.mobileqq.transfile.FileMsg;
import com.tencent.mobileqq.transfile.TransProcessorHandler;

/**
 * The card cover screen hears its covers' downloads: a cell shows how far its cover is, and full
 * (100) once it is here, or its download button again when it failed.
 */
public class ProcessorHandler extends TransProcessorHandler
{
    final MyBackgroundActivity activity;

    public ProcessorHandler(MyBackgroundActivity activity)
    {
        this.activity = activity;
        // The filter is set in the constructor, so messages from other processors never reach
        // handleMessage.
        addFilter(CommenTransFileProcessor.class);
    }

    @Override
    public void handleMessage(Message msg)
    {
        FileMsg file = (FileMsg) msg.obj;
        // A null key is passed as null bytes. Any index outside progresses, including a negative
        // one, is dropped.
        int index = ProfileActivity.getIndexFromFilekey(file.fileKey == null ? null : file.fileKey.getBytes());
        if (index < 0 || index >= activity.progresses.length)
        {
            return;
        }
        switch (msg.what)
        {
            case FileMsg.STATUS_RECV_FINISHED:
                activity.progresses[index] = 100;
                break;
            case FileMsg.STATUS_RECV_ERROR:
            case FileMsg.STATUS_RECV_CANCEL:
                activity.progresses[index] = 0;
                break;
            default:
                // Progress is 99*transferedSize/fileSize, with a floor of 1; for example, 512 of
                // 2048 bytes gives 24. Running downloads therefore stay between 1 and 99, leaving
                // 0 and 100 for failed and done. A zero fileSize gives 1.
                activity.progresses[index] = Math.max(1, file.fileSize == 0 ? 1 : (int) (99 * file.transferedSize / file.fileSize));
        }
        activity.selectionListAdapter.notifyDataSetChanged();
    }
}
