/*
 * Turns one update call (type, success flag, data) into a call of a typed method, casting the data
 * to that method's parameter types. Types it does not know are dropped. Most typed methods only
 * forward the same arguments to a second name, and the last method in each chain has an empty
 * body. A subclass can therefore hear an event by overriding either name, but an override of the
 * first name that does not call super keeps the second from being called. No state is kept, so
 * each update is handled on its own.
 */
package com.tencent.mobileqq.app;

import java.util.ArrayList;

/**
 * Hears the discussion handler's updates. onUpdate calls one method for each update type
 * (DiscussionHandler.TYPE_...); that method's default body calls the event's other names, so a
 * subclass overrides whichever name it knows. An update with several values carries them in an
 * Object[], in the order of the method's parameters.
 */
public class DiscussionObserver implements BusinessObserver
{
    @Override
    public void onUpdate(int type, boolean isSuccess, Object data)
    {
        // The data must be of the type its case casts it to (String, Long or Object[]). A mismatch
        // throws ClassCastException here, before any typed method runs.
        switch (type)
        {
            case DiscussionHandler.TYPE_DISCUSSION_CACHE:
                onDiscussionCacheChanged();
                break;
            case DiscussionHandler.TYPE_DISCUSSION_LIST:
                onUpdateDiscussionList(isSuccess);
                break;
            case DiscussionHandler.TYPE_DISCUSSION_INFO:
                onDiscussionChanged(isSuccess, (String) data);
                break;
            case DiscussionHandler.TYPE_LIST_CHANGED:
                onDiscussionListChanged();
                break;
            case DiscussionHandler.TYPE_STATUS:
                onDiscussionStatusUpdated(isSuccess);
                break;
            case DiscussionHandler.TYPE_UPDATED:
                onDiscussionUpdated(isSuccess, (Long) data);
                break;
            case DiscussionHandler.TYPE_ENTRY:
                onDiscussionEntryUpdated(isSuccess, (Long) data);
                break;
            case DiscussionHandler.TYPE_LIST_LOADED:
                onDiscussionListLoaded(isSuccess);
                break;
            case DiscussionHandler.TYPE_MEMBERS:
                // values[0] is the discussion uin as a Long, which is unboxed to long, and
                // values[1] is the member uins. The array needs at least these two slots.
                Object[] values = (Object[]) data;
                onDiscussionMembersUpdated(isSuccess, (Long) values[0], (ArrayList<String>) values[1]);
                break;
            case DiscussionHandler.TYPE_UIN:
                onDiscussionUinUpdated(isSuccess, (String) data);
                break;
            case DiscussionHandler.TYPE_INFO_VALUES:
                onDiscussionInfoUpdated(isSuccess, (Object[]) data);
                break;
            case DiscussionHandler.TYPE_CREATE:
                onCreateDiscussion(isSuccess, (String) data);
                break;
            case DiscussionHandler.TYPE_CHANGE_NAME:
                onChangeDiscussionName(isSuccess, (String) data);
                break;
            case DiscussionHandler.TYPE_QUIT:
                onQuitDiscussion(isSuccess, (String) data);
                break;
            // Any type not listed here gets no call at all.
            default:
        }
    }

    /**
     * The answer to a new name for the discussion; once it is taken, the stored name is the new
     * one.
     */
    protected void onChangeDiscussionName(boolean isSuccess, String discussionUin)
    {
    }

    /**
     * The answer to the account's leaving the discussion; once it is taken, the discussion is no
     * longer stored.
     */
    protected void onQuitDiscussion(boolean isSuccess, String discussionUin)
    {
    }

    /**
     * The stored discussions were read into memory.
     */
    protected void onDiscussionCacheChanged()
    {
        // Forwards to onDiscussionCacheLoaded with nothing to pass on.
        onDiscussionCacheLoaded();
    }

    protected void onDiscussionCacheLoaded()
    {
    }

    protected void onUpdateDiscussionList(boolean isSuccess)
    {
        // Passes the refresh result on unchanged to onDiscussionListUpdated.
        onDiscussionListUpdated(isSuccess);
    }

    protected void onDiscussionListUpdated(boolean isSuccess)
    {
    }

    /**
     * @param discussionUin the discussion whose members were stored
     */
    protected void onDiscussionChanged(boolean isSuccess, String discussionUin)
    {
        // The uin stays a String here, unlike onDiscussionUpdated and onDiscussionMembersUpdated,
        // which take it as a long.
        onDiscussionMembersStored(isSuccess, discussionUin);
    }

    protected void onDiscussionMembersStored(boolean isSuccess, String discussionUin)
    {
    }

    protected void onDiscussionListChanged()
    {
        // Forwards to onDiscussionsChanged, which has no arguments.
        onDiscussionsChanged();
    }

    protected void onDiscussionsChanged()
    {
    }

    protected void onDiscussionStatusUpdated(boolean isSuccess)
    {
        // Passes the flag on to onDiscussionStatusChanged.
        onDiscussionStatusChanged(isSuccess);
    }

    protected void onDiscussionStatusChanged(boolean isSuccess)
    {
    }

    protected void onDiscussionUpdated(boolean isSuccess, long discussionUin)
    {
        // The uin reaches this method already unboxed from the Long that the update carried.
        onDiscussionRefreshed(isSuccess, discussionUin);
    }

    protected void onDiscussionRefreshed(boolean isSuccess, long discussionUin)
    {
    }

    protected void onDiscussionEntryUpdated(boolean isSuccess, Long discussionUin)
    {
        // The uin stays boxed as a Long, just as the update carried it.
        onDiscussionEntryChanged(isSuccess, discussionUin);
    }

    protected void onDiscussionEntryChanged(boolean isSuccess, Long discussionUin)
    {
    }

    /**
     * Takes a Boolean boxed from onUpdate's primitive flag, so when it is called from onUpdate it
     * is never null.
     */
    protected void onDiscussionListLoaded(Boolean isSuccess)
    {
        onDiscussionsLoaded(isSuccess);
    }

    protected void onDiscussionsLoaded(Boolean isSuccess)
    {
    }

    protected void onDiscussionMembersUpdated(boolean isSuccess, long discussionUin, ArrayList<String> memberUins)
    {
        // memberUins is values[1] of the update's array, passed on as it is.
        onDiscussionMembersChanged(isSuccess, discussionUin, memberUins);
    }

    protected void onDiscussionMembersChanged(boolean isSuccess, long discussionUin, ArrayList<String> memberUins)
    {
    }

    protected void onDiscussionUinUpdated(boolean isSuccess, String discussionUin)
    {
        // Passes the String uin on to onDiscussionUinChanged.
        onDiscussionUinChanged(isSuccess, discussionUin);
    }

    protected void onDiscussionUinChanged(boolean isSuccess, String discussionUin)
    {
    }

    protected void onDiscussionInfoUpdated(boolean isSuccess, Object[] values)
    {
        // The slots of values and their types are set by whoever sent the update; they are not
        // checked here.
        onDiscussionInfoChanged(isSuccess, values);
    }

    protected void onDiscussionInfoChanged(boolean isSuccess, Object[] values)
    {
    }

    /**
     * @param discussionUin the discussion made, null when the creation failed
     */
    protected void onCreateDiscussion(boolean isSuccess, String discussionUin)
    {
    }
}
