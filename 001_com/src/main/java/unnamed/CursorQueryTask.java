/*
 * Runs the chat history query with three arguments and posts the resulting cursor to the history
 * screen's handler as message 8. Any exception during the query is swallowed and a null cursor is
 * posted instead, so the receiver of message 8 must accept null.
 */
package unnamed;

import android.database.Cursor;
import android.os.Message;

import com.tencent.mobileqq.activity.ChatHistory;

/**
 * 获取聊天记录 数据库操作
 */
public class CursorQueryTask implements Runnable {

	final String firstArg;
	final String secondArg;
	final String thirdArg;
	final ChatHistory.ChatHistoryAdapter adapter;

	public CursorQueryTask(ChatHistory.ChatHistoryAdapter adapter,
			String first, String second, String third) {
		firstArg = first;
		secondArg = second;
		thirdArg = third;	
		this.adapter = adapter;
	}

	public void run() {
		Cursor cursor = null;
		try
        {
			cursor = adapter.chatHistory.queryCursor(firstArg, secondArg, thirdArg);

        }
        catch (Exception e)
        {
        	
        }
        Message msg = adapter.chatHistory.uiHandler.obtainMessage(8);
        msg.obj = cursor;
        adapter.chatHistory.uiHandler.sendMessage(msg);
	}
}
