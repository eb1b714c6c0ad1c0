/*
 * Chooses the transfer's direction from the file's actionType and starts it on whichever thread
 * runs this task.
 */
package unnamed;

import com.tencent.mobileqq.transfile.group.GroupTransFileProcessor;

/**
 * Starts a troop picture's transfer off the caller's thread: the upload of a sent picture, the
 * fetch of a received one.
 */
public class TransFileStartTask implements Runnable
{
    private final GroupTransFileProcessor processor;

    public TransFileStartTask(GroupTransFileProcessor processor)
    {
        this.processor = processor;
    }

    @Override
    public void run()
    {
        // actionType 0 takes the first path; every other value takes the second.
        if (processor.file.actionType == 0)
        {
            GroupTransFileProcessor.access$100(processor);
        } else
        {
            GroupTransFileProcessor.access$300(processor);
        }
    }
}
