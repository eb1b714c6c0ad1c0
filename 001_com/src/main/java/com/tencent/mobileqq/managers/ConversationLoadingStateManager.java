/*
 * Holds a single process-wide loading state for the conversation list in one eagerly created
 * instance.
 */
package com.tencent.mobileqq.managers;

/**
 * Where the recent conversation list's loading stands; sign-out sets it back to 1, not loaded,
 * so that the next account's list loads afresh.
 */
public class ConversationLoadingStateManager
{
    private static final ConversationLoadingStateManager instance = new ConversationLoadingStateManager();
    /**
     * Volatile, so a state written on one thread is seen at once by readers on other threads.
     */
    private volatile int loadingState;

    public static ConversationLoadingStateManager getInstance()
    {
        return instance;
    }

    public void setLoadingState(int state)
    {
        loadingState = state;
    }
}
