/*
 * Once run, it fills vPartMd5 with the digest of localPath and copies that digest to vTriMd5 only
 * when the session is not offline. Only after that does it send the session's prepared request
 * through dataLineHandler, so fileInfo is already filled when the request goes out.
 */
package unnamed;

import com.welveno.core.DlFileTransfer;

/**
 * Prepares a file to send off the main thread: takes its digest (the whole file's, or a
 * thumbnail's own while it stands for a file) and then asks the file server where to upload it.
 */
public class UploadTask implements Runnable
{
    private final DlFileTransfer transfer;
    private final DlFileTransfer.FileSession session;

    public UploadTask(DlFileTransfer transfer, DlFileTransfer.FileSession session)
    {
        this.transfer = transfer;
        this.session = session;
    }

    @Override
    public void run()
    {
        session.fileInfo.vPartMd5 = DlFileTransfer.getFileMd5(session.localPath);
        if (!session.isOffline)
        {
            session.fileInfo.vTriMd5 = session.fileInfo.vPartMd5;
        }
        transfer.dataLineHandler.send(session.request);
    }
}
