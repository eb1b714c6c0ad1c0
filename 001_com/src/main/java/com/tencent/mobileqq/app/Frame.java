/*
 * Base for one page hosted by an activity. attach wires the page to the activity and its app,
 * builds its view, then calls onCreate. After that the host drives the page's other callbacks, and
 * the helper methods forward to the activity, so they work only once attach has run.
 */
package com.tencent.mobileqq.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One page of a FrameActivity (a tab of the home screen, or the fast-reply screen's page): it makes
 * its view, and hears the screen's life while it is in front.
 */
public class Frame
{
    protected BaseActivity activity;
    public QQAppInterface app;
    protected View rootView;

    final void attach(BaseActivity activity)
    {
        this.activity = activity;
        this.app = activity.app;
        // activity and app are set first so that createView can use them. rootView is set before
        // onCreate so that findViewById works inside onCreate.
        this.rootView = onCreateView(LayoutInflater.from(activity));
        onCreate();
    }

    public View onCreateView(LayoutInflater inflater)
    {
        // A subclass may override either this method or createView. The default view is an empty
        // View with no children to find.
        return createView(inflater);
    }

    public View createView(LayoutInflater inflater)
    {
        return new View(activity);
    }

    /**
     * The page's name, for its tab.
     */
    protected String getTitle()
    {
        return null;
    }

    public final View findViewById(int id)
    {
        // rootView is null until attach has run.
        return rootView.findViewById(id);
    }

    protected void onCreate()
    {
    }

    /**
     * The page comes to the front: it fills its views and refreshes them.
     */
    protected void onResume()
    {
        // fillData always runs before refresh, so refresh sees the data filled in for this resume.
        fillData();
        refresh();
    }

    public void fillData()
    {
    }

    protected void refresh()
    {
    }

    protected void onPause()
    {
    }

    protected void onDestroy()
    {
    }

    protected void onAccountChanged()
    {
        // Reads activity.app again, so the activity must already hold the new app before this is
        // called.
        app = activity.app;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    public void launchIntent(Intent intent, int requestCode)
    {
        // The result comes back to the activity, and FrameActivity hands it to whichever page is
        // in front at that time.
        activity.startActivityForResult(intent, requestCode);
    }

    public BaseActivity getBaseActivity()
    {
        return activity;
    }

    public Context getContext()
    {
        return activity;
    }

    public Resources getResources()
    {
        return activity.getResources();
    }

    public String getString(int resId)
    {
        return activity.getString(resId);
    }

    /** Closes the screen the page is on. */
    public void finish()
    {
        activity.finish();
    }

    /**
     * The back key moved the home screen to the back; the pages keep their state.
     */
    public static void onBackPressed()
    {
    }
}
