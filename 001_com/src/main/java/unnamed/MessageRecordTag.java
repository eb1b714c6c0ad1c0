/*
 * Holds a chat history item's message record as a view tag; the long-press menu reads the record
 * from it. The second constructor argument is unused.
 */
package unnamed;

import com.tencent.mobileqq.activity.ChatHistory;
import com.tencent.mobileqq.data.MessageRecord;

public class MessageRecordTag {

	public MessageRecord record;
	final ChatHistory history;
	
    private MessageRecordTag(ChatHistory history)
    {
    	this.history = history;
    }

    public MessageRecordTag(ChatHistory history, ChatHistoryAccess marker)
    {
    	this(history);
    }
}
