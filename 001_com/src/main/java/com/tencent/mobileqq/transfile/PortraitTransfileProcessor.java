/*
 * Runs one album transfer as a single HTTP request through the runtime's HttpCommunicator, with
 * this processor acting as the request's IProcessor. start builds and sends the request, decode
 * handles the answer, handleError reports a failure and handleRedirect sends a new request.
 * actionType decides both the request and what decode does with the answer.
 */
package com.tencent.mobileqq.transfile;

import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.mobileqq.utils.httputils.HttpMsg;
import com.tencent.mobileqq.utils.httputils.IProcessor;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Fetches a photo of an account's album (a portrait) by its file key into a file, from the album
 * server at PHOTO_URL: file key, then the side it is fetched at. Or sends the account's face (an
 * upload, the file's bytes posted to PORTRAIT_URL and the account), or a photo of its album
 * (ALBUM_URL, answered with the photo's file key).
 */
public class PortraitTransfileProcessor extends BaseTransProcessor implements IProcessor
{
    public static final String PHOTO_URL = "http://album.example/photo/";
    public static final String PORTRAIT_URL = "http://album.example/portrait/";
    public static final String ALBUM_URL = "http://album.example/album/";

    public PortraitTransfileProcessor(String uin, String path, String fileKey, short scale)
    {
        // For fileKey "k" and scale 140 the url is PHOTO_URL + "k/140".
        super(uin, PHOTO_URL + fileKey + "/" + scale, false, null);
        file.filePath = path;
        file.fileKey = fileKey;
    }

    /**
     * An upload of the file at the path as the account's face, or as a photo of its album.
     */
    public PortraitTransfileProcessor(String uin, String path, boolean album)
    {
        // The upload url ends with the account; album picks ALBUM_URL, otherwise PORTRAIT_URL.
        super(uin, (album ? ALBUM_URL : PORTRAIT_URL) + uin, true, null);
        file.filePath = path;
    }

    @Override
    public void start()
    {
        super.start();
        if (file.actionType == 0)
        {
            changeStatus(FileMsg.STATUS_SEND_START);
            byte[] bytes;
            try
            {
                // The whole file is read into memory and posted as the request body.
                bytes = FileUtils.readFile(file.filePath);
            } catch (IOException e)
            {
                // A file that can't be read fails at once as a send error, and no request is made.
                handleError(null, null);
                return;
            }
            file.curRequest = new HttpMsg(file.serverPath, bytes, this, true);
            app.getHttpCommunicator().sendMsg(file.curRequest);
            return;
        }
        changeStatus(FileMsg.STATUS_RECV_START);
        // A null body makes this a fetch.
        file.curRequest = new HttpMsg(file.serverPath, null, this, true);
        app.getHttpCommunicator().sendMsg(file.curRequest);
    }

    @Override
    public void decode(HttpMsg request, HttpMsg response)
    {
        if (file.actionType == 0)
        {
            // An upload's answer body is the stored photo's file key.
            file.fileKey = new String(response.getResponseData());
            changeStatus(FileMsg.STATUS_SEND_FINISHED);
            return;
        }
        // The answer is written to path + ".tmp" first; a failed write returns before the move,
        // leaving the path untouched.
        file.tmpFilePath = file.filePath + ".tmp";
        try (FileOutputStream out = new FileOutputStream(file.tmpFilePath))
        {
            out.write(response.getResponseData());
        } catch (IOException e)
        {
            handleError(request, null);
            return;
        }
        // Size and transferred size both take the answer's total length, so getProgress reports
        // 100 when that length is above 0.
        file.fileSize = file.transferedSize = response.getTotalLen();
        FileUtils.moveFile(file.tmpFilePath, file.filePath);
        changeStatus(FileMsg.STATUS_RECV_FINISHED);
    }

    @Override
    public void handleError(HttpMsg request, HttpMsg response)
    {
        // Every failure is reported with errCode 9004; the description is empty when no answer is
        // at hand.
        setError(9004, response == null ? "" : response.getErrorString());
        changeStatus(file.actionType == 0 ? FileMsg.STATUS_SEND_ERROR : FileMsg.STATUS_RECV_ERROR);
    }

    @Override
    public void handleRedirect(String location)
    {
        file.curRequest = new HttpMsg(location, null, this, true);
        app.getHttpCommunicator().sendMsg(file.curRequest);
    }

    @Override
    public boolean statusChanged(HttpMsg request, HttpMsg response, int state)
    {
        // pause and stop clear processFlag, and its value is what the HTTP layer gets back on each
        // state change.
        return processFlag;
    }

    @Override
    public void updateMessage(boolean isFailed)
    {
    }

    @Override
    public String getUin()
    {
        return file.peerUin;
    }
}
