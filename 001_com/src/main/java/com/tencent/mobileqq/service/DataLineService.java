/*
 * Builds JCE requests for six calls (file upload, download and delete, a text message, a file
 * transfer command and a send-file request) into a UniPacket, and turns the replies and pushed
 * messages back into objects. encodeRequest picks a branch by the case-insensitive service command
 * and copies request fields out of the message's extraData Bundle by fixed keys. decodeResponse
 * picks by the reply's service command and returns a typed JCE response, the raw pushed message,
 * or null. getCmdPrefixes names the two command families handled here. No instance state is kept
 * between calls, so the two methods may run in any order.
 */
package com.tencent.mobileqq.service;

import IMMsgBodyPack.MsgType0x210SubMsgType0x13;
import IMMsgBodyPack.MsgType0x210SubMsgType0x13_MsgItem;
import IMMsgBodyPack.Type_1_QQDataTextMsg;

import MessageSvcPack.SvcRequestQQDataText;
import MessageSvcPack.SvcRequestSendFile;
import MessageSvcPack.SvcRequestTransFile;
import MessageSvcPack.SvcResponseQQDataText;
import MessageSvcPack.SvcResponseSendFile;
import MessageSvcPack.SvcResponseTransFile;

import QQService.FileDeleteReq;
import QQService.FileDeleteResp;
import QQService.FileDownloadReq;
import QQService.FileDownloadResp;
import QQService.FileUploadReq;
import QQService.FileUploadResp;

import android.os.Bundle;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceOutputStream;
import com.tencent.common.app.BaseProtocolCoder;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.util.ArrayList;

public class DataLineService extends BaseProtocolCoder
{
	/** The command the back end pushes the computer's texts, file offers and file commands on. */
	public static final String CMD_PUSH = "MessageSvc.PushDataLine";
	/**
	 * Command prefixes this coder answers for; every command matched below starts with one of
	 * them, e.g. "TransService.FileUploadReq" under "TransService" and CMD_PUSH under
	 * "MessageSvc".
	 */
	private static final String[] cmdPrefix = { "MessageSvc", "TransService" };

	/**
	 * Fills uniPacket for the command of toServiceMsg and returns true, or leaves it untouched and
	 * returns false for any other command. Matching ignores case, so "transservice.fileuploadreq"
	 * takes the first branch. Each value comes from extraData by a fixed key; a missing key yields
	 * the Bundle default, 0 for numbers and bytes and null for strings and byte arrays, and that
	 * default is sent as is.
	 */
	@Override
	public final boolean encodeRequest(ToServiceMsg toServiceMsg, UniPacket uniPacket)
	{
        // True once a branch has put its request into the packet; an unmatched command stays false.
        boolean bExecDecodeResponse = false;
		// Each branch sets servant, function name and put key as one unit; decodeResponse matches
		// the same six command strings, so a command added here needs its reply branch there too.
		if (toServiceMsg.getServiceCmd().equalsIgnoreCase("TransService.FileUploadReq"))
		{
			FileUploadReq uploadReq = new FileUploadReq();
		    uploadReq.lFromUIN = toServiceMsg.extraData.getLong("CMD_PARAM_UPLOAD_FROM_UIN");
		    uploadReq.lToUIN = toServiceMsg.extraData.getLong("CMD_PARAM_UPLOAD_TO_UIN");
		    uploadReq.cType = toServiceMsg.extraData.getByte("CMD_PARAM_UPLOAD_TYPE");
		    uploadReq.uFileSize = toServiceMsg.extraData.getLong("CMD_PARAM_UPLOAD_FILE_SIZE");
		    uploadReq.strFileName = toServiceMsg.extraData.getString("CMD_PARAM_UPLOAD_FILE_NAME");
		    uploadReq.lSessionId = toServiceMsg.extraData.getLong("CMD_PARAM_UPLOAD_SESSIONID");
		    uploadReq.uOrgFileType = toServiceMsg.extraData.getLong("CMD_PARAM_UPLOAD_ORGFILE_TYPE");
		    // The servant is "MessageSvc" even for the "TransService" commands; only the function
		    // name and the put key set the calls apart.
		    uniPacket.setServantName("MessageSvc");
		    uniPacket.setFuncName("FileUploadReq");
		    uniPacket.put("FileUploadReq", uploadReq);
		    bExecDecodeResponse = true;
		}
		else if (toServiceMsg.getServiceCmd().equalsIgnoreCase("TransService.FileDownloadReq"))
		{
			// Download and delete requests have the same shape: the two UINs, a type byte and a
			// file path, each read under its own key prefix.
			FileDownloadReq downloadReq = new FileDownloadReq();
		    downloadReq.lFromUIN = toServiceMsg.extraData.getLong("CMD_PARAM_DOWNLOAD_LFROMUIN");
		    downloadReq.lToUIN = toServiceMsg.extraData.getLong("CMD_PARAM_DOWNLOAD_LTOUIN");
		    downloadReq.cType = toServiceMsg.extraData.getByte("CMD_PARAM_DOWNLOAD_CTYPE");
		    downloadReq.strFilePath = toServiceMsg.extraData.getString("CMD_PARAM_DOWNLOAD_FILEPATH");
		    uniPacket.setServantName("MessageSvc");
		    uniPacket.setFuncName("FileDownloadReq");
		    uniPacket.put("FileDownloadReq", downloadReq);
		    bExecDecodeResponse = true;
		}
		else if (toServiceMsg.getServiceCmd().equalsIgnoreCase("TransService.FileDeleteReq"))
		{
			FileDeleteReq deleteReq = new FileDeleteReq();
		    deleteReq.lFromUIN = toServiceMsg.extraData.getLong("CMD_PARAM_DELETE_LFROMUIN");
		    deleteReq.lToUIN = toServiceMsg.extraData.getLong("CMD_PARAM_DELETE_LTOUIN");
		    deleteReq.cType = toServiceMsg.extraData.getByte("CMD_PARAM_DELETE_CTYPE");
		    deleteReq.strFilePath = toServiceMsg.extraData.getString("CMD_PARAM_DELETE_FILEPATH");
		    uniPacket.setServantName("MessageSvc");
		    uniPacket.setFuncName("FileDeleteReq");
		    uniPacket.put("FileDeleteReq", deleteReq);
		    bExecDecodeResponse = true;
		}
		else if (toServiceMsg.getServiceCmd().equalsIgnoreCase("MessageSvc.QQDataText"))
		{
			// The text is wrapped in three layers: one item of type 1 holding the raw text bytes,
			// a Type_1_QQDataTextMsg carrying that one-item list, and a 0x210 sub message of type
			// 1 whose bytes_buf holds the serialized text message. The JCE bytes of that sub
			// message become vBuf of the outer request.
			byte[] requestBuf = null;
			SvcRequestQQDataText dataTextReq = new SvcRequestQQDataText();
			Bundle b = toServiceMsg.extraData;
			JceOutputStream outputStream = new JceOutputStream();
			MsgType0x210SubMsgType0x13_MsgItem vMsgItem = new MsgType0x210SubMsgType0x13_MsgItem();
			vMsgItem.uint32_type = 1L;
			// The text is taken as bytes, not a String, so the caller picks the encoding and must
			// put it with putByteArray; a String under this key reads back as null.
			vMsgItem.bytes_text = b.getByteArray("CMD_PARAM_SENDTEXT_TEXT");
			ArrayList<MsgType0x210SubMsgType0x13_MsgItem> v = new ArrayList<MsgType0x210SubMsgType0x13_MsgItem>();
			v.add(vMsgItem);
			Type_1_QQDataTextMsg dataTextMsg = new IMMsgBodyPack.Type_1_QQDataTextMsg();
			dataTextMsg.msg_item = v;
			dataTextMsg.writeTo(outputStream);
			MsgType0x210SubMsgType0x13 subMsg = new MsgType0x210SubMsgType0x13();
			subMsg.bytes_buf = dataTextMsg.toByteArray();
			// Destination app and instance ids are fixed at 1; only the destination UIN and
			// session id change from call to call.
			subMsg.uint32_dst_app_id = 1L;
			subMsg.uint32_dst_inst_id = 1L;
			subMsg.uint64_dst_uin = b.getLong("CMD_PARAM_SENDTEXT_TOUIN");
			subMsg.uint64_sessionid = b.getLong("CMD_PARAM_SENDTEXT_SESSIONID");
			subMsg.uint32_size = b.getLong("CMD_PARAM_SENDTEXT_SIZE");
			subMsg.uint32_size = b.getLong("CMD_PARAM_SENDTEXT_INDEX");
			subMsg.uint32_type = 1L;
			// A fresh stream is needed because a JceOutputStream appends; writing the sub message
			// into the first stream would place it after the bytes already written there.
			outputStream = new JceOutputStream();
			subMsg.writeTo(outputStream);
			requestBuf = outputStream.toByteArray();
			// Sent under key "req_QQDataText"; the reply is read back under "resp_QQDataText", not
			// under the same key.
			dataTextReq.cVerifyType = 0;
			dataTextReq.vBuf = requestBuf;
		    uniPacket.setServantName("MessageSvc");
		    uniPacket.setFuncName("QQDataText");
		    uniPacket.put("req_QQDataText", dataTextReq);
            bExecDecodeResponse = true;
		}
		else if (toServiceMsg.getServiceCmd().equalsIgnoreCase("MessageSvc.RequestTransFile"))
		{
			// Transfer command: target UIN, session id and an operation byte, sent as function
			// "TransFile" under key "req_TransFile".
			SvcRequestTransFile transFileReq = new SvcRequestTransFile();
		    transFileReq.lToUin = toServiceMsg.extraData.getLong("CMD_PARAM_CONTROLCMD_TOUIN");
		    transFileReq.lSessionId = toServiceMsg.extraData.getLong("CMD_PARAM_CONTROLCMD_SESSIONID");
		    transFileReq.cOperateType = toServiceMsg.extraData.getByte("CMD_PARAM_CONTROLCMD_OPERATETYPE");
		    uniPacket.setServantName("MessageSvc");
		    uniPacket.setFuncName("TransFile");
		    uniPacket.put("req_TransFile", transFileReq);
		    bExecDecodeResponse = true;
		}
		else if (toServiceMsg.getServiceCmd().equalsIgnoreCase("MessageSvc.RequestSendFile"))
		{
			// File name and index are read as byte arrays, not strings, so the caller must store
			// them with putByteArray; a String under those keys reads back as null and goes out as
			// null.
			SvcRequestSendFile sendFileReq = new SvcRequestSendFile();
		    sendFileReq.lToUin = toServiceMsg.extraData.getLong("CMD_PARAM_UPLOADCOMPLETE_LTOUIN");
		    sendFileReq.vFileName = toServiceMsg.extraData.getByteArray("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_NAME");
		    sendFileReq.vFileIndex = toServiceMsg.extraData.getByteArray("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_INDEX");
		    sendFileReq.uFileLen = toServiceMsg.extraData.getLong("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_FILELEN");
		    sendFileReq.uOriginFileType = toServiceMsg.extraData.getLong("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_ORIGINFILETYPE");
		    sendFileReq.lSessionId = toServiceMsg.extraData.getLong("CMD_PARAM_UPLOADCOMPLETE_FILEINFO_SESSIONID");
		    uniPacket.setServantName("MessageSvc");
		    uniPacket.setFuncName("SendFile");
		    uniPacket.put("req_SendFile", sendFileReq);
		    bExecDecodeResponse = true;
		}
        return bExecDecodeResponse;
	}

	/**
	 * Chooses the reply type by the command on fromServiceMsg; toServiceMsg is not read here. Each
	 * known command hands the WUP buffer, the reply key and a fresh response object to the
	 * inherited decodePacket and returns what it gives back. Reply keys differ from request keys:
	 * "req_SendFile" goes out and "resp_SendFile" comes back, while the TransService replies use
	 * names such as "FileUploadResp".
	 */
	@Override
	public final Object decodeResponse(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg)
	{
		if (fromServiceMsg.getServiceCmd().equalsIgnoreCase("TransService.FileUploadReq"))
		{
			FileUploadResp uploadResp = new FileUploadResp();
			return decodePacket(fromServiceMsg.getWupBuffer(), "FileUploadResp", uploadResp);
		}
		else if (fromServiceMsg.getServiceCmd().equalsIgnoreCase("TransService.FileDownloadReq"))
		{
			FileDownloadResp downloadResp = new FileDownloadResp();
			return decodePacket(fromServiceMsg.getWupBuffer(), "FileDownloadResp", downloadResp);
		}
		else if (fromServiceMsg.getServiceCmd().equalsIgnoreCase("TransService.FileDeleteReq"))
		{
			FileDeleteResp deleteResp = new FileDeleteResp();
			return decodePacket(fromServiceMsg.getWupBuffer(), "FileDeleteResp", deleteResp);
		}
		else if (fromServiceMsg.getServiceCmd().equalsIgnoreCase("MessageSvc.QQDataText"))
		{
			SvcResponseQQDataText dataTextResp = new SvcResponseQQDataText();
			return decodePacket(fromServiceMsg.getWupBuffer(), "resp_QQDataText", dataTextResp);
		}
		else if (fromServiceMsg.getServiceCmd().equalsIgnoreCase("MessageSvc.RequestTransFile"))
		{
			SvcResponseTransFile transFileResp = new SvcResponseTransFile();
			return decodePacket(fromServiceMsg.getWupBuffer(), "resp_TransFile", transFileResp);
		}
		else if (fromServiceMsg.getServiceCmd().equalsIgnoreCase("MessageSvc.RequestSendFile"))
		{
			SvcResponseSendFile sendFileResp = new SvcResponseSendFile();
			return decodePacket(fromServiceMsg.getWupBuffer(), "resp_SendFile", sendFileResp);
		}
		else if (fromServiceMsg.getServiceCmd().equalsIgnoreCase(CMD_PUSH))
		{
			// A push from the account's computer: the IMMsgBodyPack 0x210 sub message under "msg".
			UniPacket packet = new UniPacket(true);
			// decode must run before get, since get only sees the values that decode filled in
			// from the buffer.
			packet.decode(fromServiceMsg.getWupBuffer());
			return packet.get("msg");
		}
		// Any other command yields null, so callers must check the result before casting it.
		return null;
	}

	/**
	 * No request state is kept by this coder, so errors and timeouts have nothing to clear.
	 */
	@Override
	public final void onError(ToServiceMsg toServiceMsg, int errorCode, String errorMsg)
	{
	}

	@Override
	public final void onTimeout(ToServiceMsg toServiceMsg)
	{
	}

	/**
	 * Returns the static array itself, not a copy.
	 */
	@Override
	public final String[] getCmdPrefixes()
	{
		return this.cmdPrefix;
	}

	private static boolean encodeUploadReqMsg(ToServiceMsg toServiceMsg, UniPacket uniPacket)
	{
		FileUploadReq uploadReq = new FileUploadReq();
		uploadReq.lFromUIN = toServiceMsg.extraData.getLong("");
		uniPacket.setServantName("MessageSvc");
		uniPacket.setFuncName("FileUploadReq");
		uniPacket.put("FileUploadReq", uploadReq);
		return false;
	}

	private Object decodeUploadReqMsg(FromServiceMsg fromServiceMsg)
	{
        FileUploadResp uploadResp = new FileUploadResp();
		uploadResp = (FileUploadResp)decodePacket(fromServiceMsg.getWupBuffer(), "FileUploadResp", uploadResp);
        return uploadResp;
	}

	private static boolean encodeDownloadReqMsg(UniPacket uniPacket)
	{
		FileDownloadReq downloadReq = new FileDownloadReq();
		uniPacket.setServantName("MessageSvc");
		uniPacket.setFuncName("FileDownloadReq");
		uniPacket.put("FileDownloadReq", downloadReq);
		return false;
	}

	private Object decodeDownloadReqMsg(FromServiceMsg fromServiceMsg)
	{
		FileDownloadResp downloadResp = new FileDownloadResp();
		downloadResp = (FileDownloadResp)decodePacket(fromServiceMsg.getWupBuffer(), "FileDownloadResp", downloadResp);
		return downloadResp;
	}

	private static boolean encodeDeleteMsg(UniPacket uniPacket)
	{
		FileDeleteReq deleteReq = new FileDeleteReq();
		uniPacket.setServantName("MessageSvc");
		uniPacket.setFuncName("FileDeleteReq");
		uniPacket.put("FileDeleteReq", deleteReq);
		return false;
	}

	private Object decodeDeleteMsg(FromServiceMsg fromServiceMsg)
	{
		FileDeleteResp deleteResp = new FileDeleteResp();
		deleteResp = (FileDeleteResp)decodePacket(fromServiceMsg.getWupBuffer(), "FileDeleteResp", deleteResp);
		return deleteResp;
	}

	private static boolean encodeSendTextMsg(ToServiceMsg toServiceMsg, UniPacket uniPacket)
	{
		byte[] requestBuf = null;
		SvcRequestQQDataText dataTextReq = new SvcRequestQQDataText();
		Bundle b = toServiceMsg.extraData;
		JceOutputStream outputStream = new JceOutputStream();
		MsgType0x210SubMsgType0x13_MsgItem vMsgItem = new MsgType0x210SubMsgType0x13_MsgItem();
		vMsgItem.uint32_type = 1L;
		vMsgItem.bytes_text = b.getByteArray("CMD_PARAM_SENDTEXT_TEXT");
		ArrayList<MsgType0x210SubMsgType0x13_MsgItem> v = new ArrayList<MsgType0x210SubMsgType0x13_MsgItem>();
		v.add(vMsgItem);
		Type_1_QQDataTextMsg dataTextMsg = new IMMsgBodyPack.Type_1_QQDataTextMsg();
		dataTextMsg.writeTo(outputStream);
		MsgType0x210SubMsgType0x13 subMsg = new MsgType0x210SubMsgType0x13();
		subMsg.bytes_buf = dataTextMsg.toByteArray();
		subMsg.uint32_dst_app_id = 1L;
		subMsg.uint32_dst_inst_id = 1L;
		subMsg.uint64_dst_uin = b.getLong("CMD_PARAM_SENDTEXT_TOUIN");
		subMsg.uint64_sessionid = b.getLong("CMD_PARAM_SENDTEXT_SESSIONID");
		subMsg.uint32_size = b.getLong("CMD_PARAM_SENDTEXT_SIZE");
		subMsg.uint32_size = b.getLong("CMD_PARAM_SENDTEXT_INDEX");
		subMsg.uint32_type = 1L;
		outputStream = new JceOutputStream();
		subMsg.writeTo(outputStream);
		requestBuf = outputStream.toByteArray();
		dataTextReq.cVerifyType = 0;
		dataTextReq.vBuf = requestBuf;
		uniPacket.setServantName("MessageSvc");
		uniPacket.setFuncName("QQDataText");
		uniPacket.put("req_QQDataText", dataTextReq);
		return true;
	}

	private Object decodeSendTextMsg(FromServiceMsg fromServiceMsg)
	{
		SvcResponseQQDataText dataTextResp = new SvcResponseQQDataText();
        dataTextResp = (SvcResponseQQDataText)decodePacket(fromServiceMsg.getWupBuffer(), "resp_QQDataText", dataTextResp);
		return dataTextResp;
	}

	private static boolean encodeControlCmdMsg(UniPacket uniPacket)
	{
		SvcRequestTransFile transFileReq = new SvcRequestTransFile();
		uniPacket.setServantName("MessageSvc");
		uniPacket.setFuncName("TransFile");
		uniPacket.put("req_TransFile", transFileReq);
		return false;
	}

	private Object decodeControlCmdMsg(FromServiceMsg fromServiceMsg)
	{
		SvcResponseTransFile transFileResp = new SvcResponseTransFile();
		transFileResp = (SvcResponseTransFile)decodePacket(fromServiceMsg.getWupBuffer(), "resp_TransFile", transFileResp);
		return transFileResp;
	}

	private static boolean encodeUploadCompleteMsg(UniPacket uniPacket)
	{
		SvcRequestSendFile sendFileReq = new SvcRequestSendFile();
		uniPacket.setServantName("MessageSvc");
		uniPacket.setFuncName("SendFile");
		uniPacket.put("req_SendFile", sendFileReq);
		return false;
	}

	private Object decodeUploadCompleteMsg(FromServiceMsg fromServiceMsg)
	{
		SvcResponseSendFile sendFileResp = new SvcResponseSendFile();
		sendFileResp = (SvcResponseSendFile)decodePacket(fromServiceMsg.getWupBuffer(), "resp_SendFile", sendFileResp);
		return sendFileResp;
	}
}
