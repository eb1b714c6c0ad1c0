/*
 * Turns the generic onUpdate(type, isSuccess, data) callback into one named method per
 * MessageHandler update type, so a subclass overrides only the events it cares about. The default
 * bodies either do nothing or forward to the event's other names. Data reaches a subclass only
 * through the isSuccess flag and, for sends and blacklist changes, a uin cast from the update's
 * data.
 */
package com.tencent.mobileqq.app;

/**
 * Hears the account's messages: the message facade's changes and the message handler's updates.
 * onUpdate calls one method for each update type (MessageHandler.TYPE_...). The screens know
 * several events under more than one name: that method's default body calls the event's other
 * names, so a subclass overrides whichever name it knows.
 */
public class MessageObserver implements BusinessObserver
{
    @Override
    public void onUpdate(int type, boolean isSuccess, Object data)
    {
        // An update type not listed here falls to the empty default and is dropped. The send and
        // blacklist types cast data to String, so those updates must carry a String uin or null;
        // any other object throws ClassCastException here.
        switch (type)
        {
            case MessageHandler.TYPE_MESSAGE_CHANGED:
                onMessageChanged();
                break;
            case MessageHandler.TYPE_MESSAGES_UPDATED:
                onMessageUpdated(isSuccess);
                break;
            case MessageHandler.TYPE_SEND_RESULT:
                onSendResult(isSuccess, (String) data);
                break;
            case MessageHandler.TYPE_INSERT_BLACKLIST:
                onInsertIntoBlackList(isSuccess, (String) data);
                break;
            case MessageHandler.TYPE_REMOVE_BLACKLIST:
                onRemoveFromBlackList(isSuccess, (String) data);
                break;
            default:
        }
    }

    /**
     * A message was added, changed or removed, or a conversation was read or cleared.
     */
    protected void onMessageChanged()
    {
        // Both names are always called, onMessagesChanged first. A subclass that overrides
        // onMessageChanged itself without calling super silences both of them.
        onMessagesChanged();
        onMessageListChanged();
    }

    protected void onMessagesChanged()
    {
    }

    protected void onMessageListChanged()
    {
    }

    /**
     * Messages came from the back end: one it pushed, or those fetched at sign-in.
     */
    protected void onMessageUpdated(boolean isSuccess)
    {
        onMessagesUpdated(isSuccess);
    }

    protected void onMessagesUpdated(boolean isSuccess)
    {
    }

    /**
     * The back end took, or refused, a message sent to the peer uin; only the observer given to
     * the send hears it.
     */
    protected void onSendResult(boolean isSuccess, String uin)
    {
    }

    protected void onInsertIntoBlackList(boolean isSuccess, String uin)
    {
    }

    protected void onRemoveFromBlackList(boolean isSuccess, String uin)
    {
    }
}
