/*
 * Stores the account's rich status in that account's own preferences file and hands each newly set
 * status to the registered status listeners. A status is kept as the Base64 of its bytes, so
 * getMyRichStatus reads back what setMyRichStatus last wrote. The three listener lists are each
 * filled and emptied by their add and remove methods, and onDestroy empties all three.
 */
package com.tencent.mobileqq.richstatus;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.tencent.mobileqq.app.QQAppInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mqq.manager.Manager;

/**
 * The account's own rich status (manager 14), kept in its preferences, with the listeners of its
 * changes, of the actions' icons and of the actions.
 */
public class StatusManager implements Manager
{
    private static final String KEY = "my_rich_status";

    private final QQAppInterface app;
    /**
     * Copy-on-write lets a listener add or remove listeners while a notification is running. A
     * listener added twice is called twice, and each remove takes out one copy.
     */
    private final List<IStatusListener> statusListeners = new CopyOnWriteArrayList<IStatusListener>();
    private final List<IIconListener> iconListeners = new CopyOnWriteArrayList<IIconListener>();
    private final List<IActionListener> actionListeners = new CopyOnWriteArrayList<IActionListener>();

    public StatusManager(QQAppInterface app)
    {
        this.app = app;
    }

    private SharedPreferences preferences()
    {
        // The file name carries the current account's uin and is looked up on every call, so after
        // an account switch it reads and writes the new account's file.
        return app.getApp().getSharedPreferences("rich_status_" + app.getCurrentAccountUin(), Context.MODE_PRIVATE);
    }

    /**
     * The account's rich status, or null when it has none.
     */
    public RichStatus getMyRichStatus()
    {
        String kept = preferences().getString(KEY, null);
        // Decoded with the same NO_WRAP flag that setMyRichStatus encodes with; null means nothing
        // has been stored yet.
        return kept == null ? null : RichStatus.parseFrom(Base64.decode(kept, Base64.NO_WRAP));
    }

    public void setMyRichStatus(RichStatus status)
    {
        // commit writes synchronously before any listener runs, so a listener that calls
        // getMyRichStatus reads the new status. Listeners run on the caller's thread.
        preferences().edit().putString(KEY, Base64.encodeToString(status.toBytes(), Base64.NO_WRAP)).commit();
        for (IStatusListener listener : statusListeners)
        {
            listener.onStatusChanged(status);
        }
    }

    public void addStatusListener(IStatusListener listener)
    {
        statusListeners.add(listener);
    }

    public void removeStatusListener(IStatusListener listener)
    {
        statusListeners.remove(listener);
    }

    public void addIconListener(IIconListener listener)
    {
        iconListeners.add(listener);
    }

    public void removeIconListener(IIconListener listener)
    {
        iconListeners.remove(listener);
    }

    public void addActionListener(IActionListener listener)
    {
        actionListeners.add(listener);
    }

    public void removeActionListener(IActionListener listener)
    {
        actionListeners.remove(listener);
    }

    @Override
    public void onDestroy()
    {
        statusListeners.clear();
        iconListeners.clear();
        actionListeners.clear();
    }
}
