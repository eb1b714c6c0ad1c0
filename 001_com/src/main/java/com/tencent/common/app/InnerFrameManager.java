/*
 * Drives the lifecycle of the InnerFrame pages it holds as children and keeps a back stack of the
 * page indices it has shown. Every open, switch and back method ends in showFrame. Call
 * setActivity and setAppIntf before a page is first shown, because attach copies those references
 * into the page at that moment and again on reload. onDetachedFromWindow is the only place where
 * pages are destroyed, and it leaves the stack and the stored arguments as they are.
 */
package com.tencent.common.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.ViewAnimator;

import com.tencent.mobileqq.app.QQAppInterface;

import java.util.ArrayList;

/**
 * Holds the pages (InnerFrames, its children, by index) of one activity and shows one of them at
 * a time; a child that is no InnerFrame keeps a number that holds no page, and showing it does
 * nothing. Showing a page pauses and stops the one in front, creates the new one the first time,
 * then starts it with the given arguments and resumes it; showing the page already in front
 * starts it again with the new arguments. The created pages are destroyed when the manager leaves
 * the window (its activity ends); a destroyed page that is shown again keeps its views and is
 * reloaded with the manager's activity and runtime instead of created anew. The manager keeps the
 * way the pages were opened, so that one can go back (showPreviousFrame).
 */
public class InnerFrameManager extends ViewAnimator
{
    Activity activity;
    QQAppInterface app;
    /**
     * Null before the first showFrame and after the manager is detached.
     */
    private InnerFrame current;
    /** The pages shown, the one in front last, each with the arguments it was last shown with. */
    private final ArrayList<Integer> shown = new ArrayList<Integer>();
    private final SparseArray<Bundle> shownArguments = new SparseArray<Bundle>();

    public InnerFrameManager(Context context)
    {
        super(context);
    }

    public InnerFrameManager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    public void setAppIntf(QQAppInterface app)
    {
        this.app = app;
    }

    public void showFrame(int index)
    {
        showFrame(index, null);
    }

    public void showFrame(int index, Bundle arguments)
    {
        // getChildAt returns null for an index out of range, and null also fails instanceof, so a
        // bad index leaves the current page untouched.
        if (!(getChildAt(index) instanceof InnerFrame))
        {
            // a number that holds no page
            return;
        }
        InnerFrame frame = (InnerFrame) getChildAt(index);
        // This runs even when the current page is the one being shown, so showing it again calls
        // onPause, onStop, onStart and onResume in that order.
        if (current != null)
        {
            current.onPause();
            current.onStop();
        }
        // A new page is attached before its first callback, so onCreate can already use
        // getActivity and getApp.
        if (!frame.created)
        {
            attach(frame);
            frame.created = true;
            // Pages keep no saved state.
            frame.onCreate(null);
            frame.onActivityCreated(null);
        }
        else if (frame.destroyed)
        {
            attach(frame);
            frame.destroyed = false;
            frame.onReload();
        }
        setDisplayedChild(index);
        current = frame;
        // Trims the stack back to an earlier visit: with shown [0, 2, 3], showing 2 leaves [0, 2],
        // while showing 5 appends it and gives [0, 2, 3, 5].
        int at = shown.indexOf(index);
        if (at >= 0)
        {
            shown.subList(at + 1, shown.size()).clear();
        } else
        {
            shown.add(index);
        }
        // Overwrites the arguments stored for this index, so going back later replays the latest
        // ones.
        shownArguments.put(index, arguments);
        frame.onStart(arguments);
        frame.onResume(arguments);
    }

    private void attach(InnerFrame frame)
    {
        frame.hostActivity = activity;
        frame.app = app;
        frame.frameManager = this;
    }

    /**
     * Shows again the page that was in front before this one, with its arguments.
     *
     * @return false when this is the first page
     */
    public boolean showPreviousFrame()
    {
        if (shown.size() < 2)
        {
            return false;
        }
        // showFrame then drops the current page from the end of the stack, so repeated calls walk
        // back one page at a time until only one entry is left.
        int previous = shown.get(shown.size() - 2);
        showFrame(previous, shownArguments.get(previous));
        return true;
    }

    // The names the pages' callers show a page by.

    public void openFrame(int index)
    {
        showFrame(index, null);
    }

    public void openFrame(int index, Bundle arguments)
    {
        showFrame(index, arguments);
    }

    public void switchToFrame(int index)
    {
        showFrame(index, null);
    }

    public void switchToFrame(int index, Bundle arguments)
    {
        showFrame(index, arguments);
    }

    public void switchFrame(int index, Bundle arguments)
    {
        showFrame(index, arguments);
    }

    /**
     * The pages change without animation whatever the flag (the callers pass false).
     */
    public void switchFrame(int index, Bundle arguments, boolean animate)
    {
        showFrame(index, arguments);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // The page in front is paused and stopped first; then every created page that is not yet
        // destroyed gets onDestroy once, and pages never shown are skipped.
        if (current != null)
        {
            current.onPause();
            current.onStop();
            current = null;
        }
        for (int i = 0; i < getChildCount(); i++)
        {
            if (!(getChildAt(i) instanceof InnerFrame))
            {
                continue;
            }
            InnerFrame frame = (InnerFrame) getChildAt(i);
            if (frame.created && !frame.destroyed)
            {
                frame.destroyed = true;
                frame.onDestroy();
            }
        }
        super.onDetachedFromWindow();
    }
}
