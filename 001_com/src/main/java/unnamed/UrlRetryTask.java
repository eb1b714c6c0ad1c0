/*
 * Waits two seconds on whatever thread runs it, counts one more retry on the processor and then
 * calls GroupTransFileProcessor.access$300 with it.
 */
package unnamed;

import com.tencent.mobileqq.transfile.group.GroupTransFileProcessor;

/**
 * Asks once more for the url of a picture the back end did not find, a moment later: it may have
 * been on its way.
 */
public class UrlRetryTask implements Runnable
{
    private static final long DELAY_MILLIS = 2000L;
    private final GroupTransFileProcessor processor;

    public UrlRetryTask(GroupTransFileProcessor processor)
    {
        this.processor = processor;
    }

    @Override
    public void run()
    {
        try
        {
            Thread.sleep(DELAY_MILLIS);
        } catch (InterruptedException e)
        {
            // An interrupted wait drops this retry without counting it.
            return;
        }
        processor.urlRetryCount++;
        GroupTransFileProcessor.access$300(processor);
    }
}
