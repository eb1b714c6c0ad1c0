/*
 * Subclasses supply the cursor, the adapter, the title and the conversation's uin. onCreate builds
 * the title bar and the list and registers with the message facade, whose updates call refresh on
 * the UI thread to swap in a new cursor. bindCursor fills the map that getShowTime reads for each
 * row, so it must run on a cursor before rows are drawn from it.
 */
package com.tencent.mobileqq.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.BaseActivity;
import com.tencent.mobileqq.data.MessageRecord;
import com.tencent.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * The base of the screens that list a system conversation's messages (getSystemMsgUin), newest
 * first: a title bar with the chat tab on the left (back to the chats), the title and a clear
 * button, and the list of the subclass's cursor adapter. The list is read again whenever a message
 * of the conversation is stored. A row shows its time when it is the newest or more than five
 * minutes older than the row above it.
 */
public abstract class BaseSystemActivity extends BaseActivity implements Observer
{
    /**
     * Five minutes, compared directly with the cursor's time column, so that column is read as
     * seconds.
     */
    private static final long TIME_GAP_SECONDS = 5 * 60;

    protected XListView listView;
    /** The chat tab, back to the chats. */
    protected TextView tabView;
    protected TextView clearButton;
    protected TextView titleView;
    /** The time each row shows by message id, for the rows that show one. */
    private final HashMap<Long, Long> showTimes = new HashMap<Long, Long>();

    /** The conversation's messages, newest first (see QQMessageFacade.queryMessages). */
    public abstract Cursor loadCursor();

    public abstract String getSystemMsgUin();

    protected abstract CharSequence getTitleText();

    protected abstract CursorAdapter getOrCreateAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_message);
        tabView = (TextView) findViewById(R.id.ivTitleBtnLeft);
        tabView.setText(R.string.tab_title_chat);
        tabView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // onBackEvent returning true means a subclass handled the tap, and the screen
                // stays open.
                if (!onBackEvent())
                {
                    finish();
                }
            }
        });
        titleView = (TextView) findViewById(R.id.ivTitleName);
        titleView.setText(getTitleText());
        clearButton = (TextView) findViewById(R.id.ivTitleBtnRightText);
        // Subclasses override this to set up the clear button; the base leaves it as the layout
        // has it.
        createClearButton();
        listView = (XListView) findViewById(R.id.systemList);
        listView.setEmptyView(findViewById(R.id.no_result));
        listView.setAdapter(getOrCreateAdapter());
        // Registered here and removed in onDestroy, so no update reaches a destroyed screen.
        app.getMessageFacade().addObserver(this);
    }

    @Override
    protected void onDestroy()
    {
        app.getMessageFacade().deleteObserver(this);
        super.onDestroy();
    }

    protected View createClearButton()
    {
        return clearButton;
    }

    /**
     * The unread state changed: the list was read or a message came.
     */
    protected void refreshUnread()
    {
    }

    /**
     * Reads the conversation again into the list.
     */
    public void refresh()
    {
        // changeCursor also closes the adapter's previous cursor.
        getOrCreateAdapter().changeCursor(loadCursor());
        refreshUnread();
    }

    @Override
    public void update(Observable observable, Object data)
    {
        // Only stored records of this conversation trigger a reload; all other notifications are
        // ignored.
        if (data instanceof MessageRecord && getSystemMsgUin().equals(((MessageRecord) data).frienduin))
        {
            // update runs on the notifying thread, but the adapter must change on the UI thread.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!isFinishing())
                    {
                        refresh();
                    }
                }
            });
        }
    }

    /**
     * Works out which rows of the cursor show their time.
     */
    protected void bindCursor(Cursor cursor)
    {
        // The map is cleared first, so a null or empty cursor leaves no times from the previous
        // one.
        showTimes.clear();
        if (cursor == null || !cursor.moveToFirst())
        {
            return;
        }
        int timeColumn = cursor.getColumnIndex("time");
        // Long.MAX_VALUE marks that no row has shown a time yet, so the first row, the newest,
        // always shows one.
        long above = Long.MAX_VALUE;
        do
        {
            long time = cursor.getLong(timeColumn);
            // The gap is measured from the last row that showed a time, not from the row just
            // above. Times 1000, 900, 650 and 600 show only at 1000 and 650, since the gaps are
            // 100, 350 and then 50 from 650.
            if (above == Long.MAX_VALUE || above - time > TIME_GAP_SECONDS)
            {
                // Column 0 is taken as the message id that getShowTime is later asked with.
                showTimes.put(cursor.getLong(0), time);
                above = time;
            }
        } while (cursor.moveToNext());
        // Rewinds the cursor so whatever reads it next starts from the newest row.
        cursor.moveToFirst();
    }

    /**
     * The time the row of the message shows, or -1 when it shows none.
     */
    protected long getShowTime(long msgId)
    {
        Long time = showTimes.get(msgId);
        return time == null ? -1L : time;
    }

    /**
     * A message's time as a row shows it: the hour alone today, the date and hour before.
     */
    protected String getMessageDateTime(long millis, boolean withSeconds)
    {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // Both the year and the day are compared, so the same date one year earlier is not taken
        // as today.
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        // For example, a message from today gives 14:05 and one from an earlier day gives 03-07
        // 14:05, with :ss added when withSeconds is set.
        String pattern = (today ? "" : "MM-dd ") + (withSeconds ? "HH:mm:ss" : "HH:mm");
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
