/*
 * Routes message-handler callbacks for one troop picture transfer to its GroupTransFileProcessor.
 * Upload answers and download-url answers go to the processor's accessors. The send result of the
 * message that carries the picture finishes or fails the transfer, and any other update type falls
 * back to the base observer.
 */
package unnamed;

import android.os.Bundle;

import com.tencent.mobileqq.app.MessageHandler;
import com.tencent.mobileqq.app.MessageObserver;
import com.tencent.mobileqq.service.message.MessageFactoryReceiver;
import com.tencent.mobileqq.transfile.FileMsg;
import com.tencent.mobileqq.transfile.group.GroupTransFileProcessor;

/**
 * Hears the back end's answers for one troop picture's transfer: where to upload it, the url to
 * fetch it from, and whether the text that carries it reached the troop.
 */
public class GroupFileObserver extends MessageObserver
{
    private final GroupTransFileProcessor processor;

    public GroupFileObserver(GroupTransFileProcessor processor)
    {
        this.processor = processor;
    }

    @Override
    public void onUpdate(int type, boolean isSuccess, Object data)
    {
        switch (type)
        {
            case MessageHandler.TYPE_UPLOAD_GROUP_PIC:
                // The data is cast by type: an upload answer must be a
                // SendUploadGroupPicRespStruct and a url answer a Bundle, or the cast throws.
                GroupTransFileProcessor.access$500(processor, (MessageFactoryReceiver.SendUploadGroupPicRespStruct) data);
                break;
            case MessageHandler.TYPE_GROUP_PIC_DOWN_URL:
                GroupTransFileProcessor.access$600(processor, (Bundle) data);
                break;
            default:
                super.onUpdate(type, isSuccess, data);
        }
    }

    /**
     * The picture's text was sent: the picture is in the troop, or its message failed as a
     * transfer that can't be retried fails.
     */
    @Override
    protected void onSendResult(boolean isSuccess, String uin)
    {
        if (isSuccess)
        {
            // The message is updated before the status becomes finished.
            processor.updateMessage(false);
            processor.changeStatus(FileMsg.STATUS_SEND_FINISHED);
        } else
        {
            // The failure is reported against the file's current request, with null as the second
            // argument.
            processor.handleError(processor.file.curRequest, null);
        }
    }
}
