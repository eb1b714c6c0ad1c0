/*
 * A lazily created singleton that holds whether settings changed. saveChanges resets the flag, and
 * release drops the shared instance so the next getInstance builds a new one.
 */
package com.tencent.mobileqq.managers;

import com.tencent.mobileqq.app.QQAppInterface;

/**
 * The troop assistant's settings while an account is signed in: changes wait here until they are
 * saved. The screens that change them are not part of this client, so there is never a change
 * waiting; sign-out releases the account's state.
 */
public class TroopAssistantManager
{
    private static TroopAssistantManager instance;
    private boolean changed;

    public static synchronized TroopAssistantManager getInstance()
    {
        if (instance == null)
        {
            instance = new TroopAssistantManager();
        }
        return instance;
    }

    public boolean isChanged()
    {
        return changed;
    }

    public void saveChanges()
    {
        changed = false;
    }

    /**
     * The account leaves: the next one starts with a fresh state.
     */
    public void release(QQAppInterface app)
    {
        // Locks the class, the same monitor the static synchronized getInstance uses, so a release
        // cannot interleave with a creation.
        synchronized (TroopAssistantManager.class)
        {
            // Only the current instance clears the slot, so an old instance released late leaves a
            // newer one in place.
            if (instance == this)
            {
                instance = null;
            }
        }
    }
}
