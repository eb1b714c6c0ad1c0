package com.tencent.mobileqq.transfile;

import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.mobileqq.utils.httputils.HttpMsg;
import com.tencent.mobileqq.utils.httputils.IProcessor;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Fetches a photo of an account's album (a portrait) by its file key into a file, from the album
 * server at PHOTO_URL: file key, then the side it is fetched at.
 */
public class PortraitTransfileProcessor extends BaseTransProcessor implements IProcessor
{
    public static final String PHOTO_URL = "http://album.example/photo/";

    public PortraitTransfileProcessor(String uin, String path, String fileKey, short scale)
    {
        super(uin, PHOTO_URL + fileKey + "/" + scale, false, null);
        file.filePath = path;
        file.fileKey = fileKey;
    }

    @Override
    public void start()
    {
        super.start();
        changeStatus(FileMsg.STATUS_RECV_START);
        file.curRequest = new HttpMsg(file.serverPath, null, this, true);
        app.getHttpCommunicator().sendMsg(file.curRequest);
    }

    @Override
    public void decode(HttpMsg request, HttpMsg response)
    {
        file.tmpFilePath = file.filePath + ".tmp";
        try (FileOutputStream out = new FileOutputStream(file.tmpFilePath))
        {
            out.write(response.getResponseData());
        } catch (IOException e)
        {
            handleError(request, null);
            return;
        }
        file.fileSize = file.transferedSize = response.getTotalLen();
        FileUtils.moveFile(file.tmpFilePath, file.filePath);
        changeStatus(FileMsg.STATUS_RECV_FINISHED);
    }

    @Override
    public void handleError(HttpMsg request, HttpMsg response)
    {
        setError(9004, response == null ? "" : response.getErrorString());
        changeStatus(FileMsg.STATUS_RECV_ERROR);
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
