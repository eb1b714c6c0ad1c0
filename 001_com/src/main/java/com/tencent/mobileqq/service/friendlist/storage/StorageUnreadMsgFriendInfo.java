package com.tencent.mobileqq.service.friendlist.storage;

import com.tencent.eim.R;
import com.tencent.mobileqq.service.message.EmoWindow;
import com.tencent.qphone.base.util.BaseApplication;

import java.io.ByteArrayOutputStream;

public class StorageUnreadMsgFriendInfo {
	public static final String TABLE_RECENT_USER = "StotageUnreadMsgFriendInfo";
	private static int seqcnt = 0;

	private static int getFriendGroupId() {
		return 0;
	}

	public static String getUnreadMessage(byte[] unreadBuf, int type) {
		String botMsg = null;
		try {
			if (type == 0) {
				botMsg = new String(EmoWindow.encodeEmo(unreadBuf), "utf-8");
				botMsg = EmoWindow.EmoCode2Symbol(botMsg);
			} else {
				byte botMsgValue[] = StorageUnreadMsgFriendInfo.transTroopPhotoToMsg(unreadBuf);
				botMsg = new String(EmoWindow.encodeEmo(botMsgValue), "utf-8");
				botMsg = EmoWindow.EmoCode2Symbol(botMsg);
			}
		} catch (Exception localException) {
			return null;
		}
		return botMsg;
	}

	public static byte[] transTroopPhotoToMsg(byte[] msg) {
		int len = msg.length;
		ByteArrayOutputStream bufStream = new ByteArrayOutputStream();
		int pos = 0;

		while (pos < len) {
			if (msg[pos] == 0x15) {
				int skipinfo;
				skipinfo = StorageUnreadMsgFriendInfo.parseGroupMsg0x15(msg, pos, len - pos);
				if (skipinfo > 0) {
					try {
						bufStream.write(BaseApplication.getContext().getString(R.string.image).getBytes("utf-8"));
					} catch (Exception localException) {
					}
					pos += skipinfo;
					continue;
				}
			}
			bufStream.write(msg[pos]);
			pos++;
		}

		return bufStream.toByteArray();
	}

	static int parseGroupMsg0x15(byte data[], int start, int left) {
		int len = 0;
		if (left < 6) {
			return 0;
		}
		if (data[start] != '\025') {
			return 0;
		}
		if ((('\066' == data[start + 1]) || ('\067' == data[start + 1]))) {
			len = ((data[start + 3] - 0x30) * 10 + (data[start + 4] - 0x30));
		} else {
			return 0;
		}
		if (left >= len) {
			if (data[len + start - 1] == 'A')
				return len;
		}
		return 0;
	}

}
