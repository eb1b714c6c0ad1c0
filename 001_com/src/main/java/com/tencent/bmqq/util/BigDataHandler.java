/*
 * Sends fast-reply requests with the command BigData.0x6ff_511. Each request is a protobuf ReqBody
 * holding a sub command, an id and a version. A reply is routed by reading the sub command back
 * out of the request it answers. On success the data is stored in FastReplyManager and the
 * observers get what is stored. Any failure, whether transport, missing data, a nonzero result or
 * a parse error, is reported as false with null. The picture-text list goes out in two steps:
 * prepareRequest builds the request and sendRequest sends it.
 */
package com.tencent.bmqq.util;

import android.util.SparseArray;

import com.tencent.bmqq.app.FastReplyManager;
import com.tencent.bmqq.data.CrmReplyGroupPicText;
import com.tencent.bmqq.data.CrmReplyPicText;
import com.tencent.mobileqq.app.BusinessHandler;
import com.tencent.mobileqq.app.BusinessObserver;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.List;

import tencent.im.cs.cmd0x6ff.subcmd0x511$OneStructMsg;
import tencent.im.cs.cmd0x6ff.subcmd0x511$ReqBody;
import tencent.im.cs.cmd0x6ff.subcmd0x511$RspBody;
import tencent.im.cs.cmd0x6ff.subcmd0x511$StructMsgGroup;

/**
 * Handler 44: brings the account's fast replies from the back end into FastReplyManager (manager
 * 73) and tells the BigDataObservers: type 1 the reply groups (the texts' or the picture-texts'),
 * type 3 a picture-text asked for whole.
 */
public class BigDataHandler extends BusinessHandler
{
    private static final String TAG = "BigDataHandler";
    public static final String CMD_FAST_REPLY = "BigData.0x6ff_511";
    private static final int SUB_CMD_TEXTS = 1;
    private static final int SUB_CMD_PIC_TEXTS = 2;
    private static final int SUB_CMD_PIC_TEXT = 3;
    public static final int TYPE_REPLY_LIST = 1;
    public static final int TYPE_REPLY_PIC_TEXT = 3;

    /**
     * The picture-text list request waiting to be sent; it is null until prepareRequest runs and
     * again once sendRequest has sent it.
     */
    private ToServiceMsg picTextsRequest;

    public BigDataHandler(QQAppInterface app)
    {
        super(app);
    }

    @Override
    protected Class<? extends BusinessObserver> observerClass()
    {
        return BigDataObserver.class;
    }

    /**
     * List requests pass 0 for both id and version; only requestFastReply passes real ones.
     */
    private ToServiceMsg request(int subCmd, int id, int version)
    {
        subcmd0x511$ReqBody body = new subcmd0x511$ReqBody();
        body.uint32_sub_cmd.set(subCmd);
        body.uint32_id.set(id);
        body.uint32_version.set(version);
        ToServiceMsg msg = createToServiceMsg(CMD_FAST_REPLY);
        msg.putWupBuffer(body.toByteArray());
        return msg;
    }

    /** Asks for the account's fast-reply texts. */
    public void requestReplyTexts()
    {
        sendPbReq(request(SUB_CMD_TEXTS, 0, 0));
    }

    /** Makes the request for the picture-texts in short that sendRequest sends. */
    public void prepareRequest()
    {
        picTextsRequest = request(SUB_CMD_PIC_TEXTS, 0, 0);
    }

    public void sendRequest()
    {
        // A second sendRequest without a new prepareRequest sends nothing; calling prepareRequest
        // twice keeps only the newer request.
        if (picTextsRequest != null)
        {
            sendPbReq(picTextsRequest);
            picTextsRequest = null;
        }
    }

    /** Asks for the whole picture-text of the id (with its content). */
    public void requestFastReply(int id, int version)
    {
        sendPbReq(request(SUB_CMD_PIC_TEXT, id, version));
    }

    @Override
    public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data)
    {
        // Replies to other commands are ignored here.
        if (!CMD_FAST_REPLY.equals(res.getServiceCmd()))
        {
            return;
        }
        // It starts at 0 so that a failure before the sub command is read is reported with
        // TYPE_REPLY_LIST, because 0 is not SUB_CMD_PIC_TEXT.
        int subCmd = 0;
        try
        {
            // The response does not say what it answers, so the sub command is read again from the
            // request's own buffer.
            subCmd = new subcmd0x511$ReqBody().mergeFrom(req.getWupBuffer()).uint32_sub_cmd.get();
            subcmd0x511$RspBody body = new subcmd0x511$RspBody();
            if (res.isSuccess() && data != null)
            {
                body.mergeFrom((byte[]) data);
            }
            // For example, result 5 with sub command 3 notifies TYPE_REPLY_PIC_TEXT with false;
            // result 5 with sub command 1 or 2 notifies TYPE_REPLY_LIST with false.
            if (!res.isSuccess() || data == null || body.uint32_result.get() != 0)
            {
                notifyUI(subCmd == SUB_CMD_PIC_TEXT ? TYPE_REPLY_PIC_TEXT : TYPE_REPLY_LIST, false, null);
                return;
            }
            FastReplyManager manager = (FastReplyManager) app.getManager(73);
            if (subCmd == SUB_CMD_TEXTS)
            {
                manager.updateReplyTexts(body.string_reply_text.get());
                notifyUI(TYPE_REPLY_LIST, true, manager.getReplyTexts());
            } else if (subCmd == SUB_CMD_PIC_TEXTS)
            {
                onPicTexts(manager, body);
                notifyUI(TYPE_REPLY_LIST, true, manager.getPicTextGroups());
            } else if (subCmd == SUB_CMD_PIC_TEXT && body.rpt_msg_struct_msg.size() > 0)
            {
                CrmReplyPicText item = toPicText(manager, body.rpt_msg_struct_msg.get(0));
                manager.addPicText(item);
                notifyUI(TYPE_REPLY_PIC_TEXT, true, item);
            }
        } catch (Exception e)
        {
            QLog.e(TAG, 1, "fast reply " + subCmd, e);
            notifyUI(subCmd == SUB_CMD_PIC_TEXT ? TYPE_REPLY_PIC_TEXT : TYPE_REPLY_LIST, false, null);
        }
    }

    /**
     * The groups replace the stored ones; of the picture-texts, those that are new or changed are
     * kept (without their content, which comes when one is asked for) and the others dropped.
     */
    private void onPicTexts(FastReplyManager manager, subcmd0x511$RspBody body)
    {
        manager.getPicTextGroups();
        List<CrmReplyGroupPicText> groups = new ArrayList<CrmReplyGroupPicText>();
        for (subcmd0x511$StructMsgGroup group : body.rpt_msg_group.get())
        {
            groups.add(new CrmReplyGroupPicText(group.uint32_group_id.get(), group.string_group_name.get(),
                    group.uint32_modify_time.get(), group.uint32_create_time.get()));
        }
        manager.replacePicTextGroups(groups);
        // Indexes the messages by id; if an id appears twice, the later message wins.
        SparseArray<subcmd0x511$OneStructMsg> byId = new SparseArray<subcmd0x511$OneStructMsg>();
        for (subcmd0x511$OneStructMsg msg : body.rpt_msg_struct_msg.get())
        {
            byId.put(msg.uint32_id.get(), msg);
        }
        List<CrmReplyPicText> changed = new ArrayList<CrmReplyPicText>();
        // Each returned id must be a key of byId; a missing one gives null, toPicText then throws,
        // and onReceive's catch reports the list as failed.
        for (Object id : manager.getChangedPicTextIds(byId))
        {
            changed.add(toPicText(manager, byId.get((Integer) id)));
        }
        manager.addPicTexts(changed);
    }

    private static CrmReplyPicText toPicText(FastReplyManager manager, subcmd0x511$OneStructMsg msg)
    {
        CrmReplyPicText item = new CrmReplyPicText(msg.uint32_id.get(), msg.string_content.get(), msg.uint32_version.get(),
                msg.uint32_group_id.get(), msg.uint32_create_time.get(), msg.string_res_id.get(),
                msg.uint32_update_time.get(), msg.string_url.get(), msg.string_title.get());
        // In the list path the groups were replaced first, so the name comes from the group table
        // just received.
        item.groupName = manager.getGroupName(item.groupId);
        return item;
    }
}
