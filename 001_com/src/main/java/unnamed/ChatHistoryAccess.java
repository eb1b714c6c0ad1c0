package unnamed;

/**
 * Marks the constructors of ChatHistory's helpers (MessageRecordTag, ChatBubbleMenuListener) that
 * the history screen calls; it carries nothing.
 */
public class ChatHistoryAccess
{
}
