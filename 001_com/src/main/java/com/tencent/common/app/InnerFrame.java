/*
 * Gives a page a lifecycle that its InnerFrameManager drives, plus access to the host activity,
 * the QQAppInterface runtime and the manager itself. Those three fields stay null until the
 * manager first shows the page and attaches them. The created and destroyed flags are
 * package-private so the manager in this package can change them. Every callback is empty here,
 * and the argument-taking onStart and onResume forward to their no-argument forms, so a subclass
 * overrides whichever form it needs.
 */
package com.tencent.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.mobileqq.app.QQAppInterface;

/**
 * A page inside an activity: a view that an InnerFrameManager holds and shows one at a time. The
 * manager creates a page the first time it shows it (onCreate, then onActivityCreated), starts
 * and resumes it each time it comes to the front (onStart and onResume with the arguments it was
 * shown with; their forms without arguments are called from these), pauses and
 * stops it when another page takes its place and destroys it with the manager (a destroyed page
 * shown again is reloaded).
 */
public class InnerFrame extends FrameLayout
{
    /**
     * Set by every constructor, so setContentView can inflate a layout before the manager has
     * attached the page.
     */
    protected Context context;
    protected QQAppInterface app;
    protected Activity hostActivity;
    protected InnerFrameManager frameManager;
    /**
     * The manager sets this before calling onCreate; once it is true the page is never created
     * again, only reloaded.
     */
    boolean created;
    /**
     * The manager sets this when it leaves the window and clears it again on reload.
     */
    boolean destroyed;

    public InnerFrame(Context context)
    {
        super(context);
        this.context = context;
    }

    public InnerFrame(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public InnerFrame(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public Activity getActivity()
    {
        return hostActivity;
    }

    public InnerFrameManager getInnerFrameManager()
    {
        return frameManager;
    }

    public QQAppInterface getAppInterface()
    {
        return app;
    }

    public QQAppInterface getApp()
    {
        return app;
    }

    /**
     * The page's content, inflated into it.
     */
    public void setContentView(int layoutResID)
    {
        // This view is the root, so the layout's views are added as children of the page.
        LayoutInflater.from(context).inflate(layoutResID, this);
    }

    public void startActivityForResult(Intent intent, int requestCode)
    {
        // hostActivity is null until the manager first shows the page, so a call before that
        // throws a NullPointerException.
        hostActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * A result of startActivityForResult, when the host activity hands it on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
    }

    /**
     * Called once, after onCreate, when the page is first shown in its activity.
     */
    public void onActivityCreated(Bundle savedInstanceState)
    {
    }

    public void onStart(Bundle arguments)
    {
        onStart();
    }

    /** The form of onStart for pages that take no arguments. */
    public void onStart()
    {
    }

    public void onResume(Bundle arguments)
    {
        onResume();
    }

    public void onResume()
    {
    }

    public void onPause()
    {
    }

    public void onStop()
    {
    }

    public void onDestroy()
    {
    }

    /**
     * The page is shown again after it was destroyed: it has its views still and takes up its
     * runtime's data again.
     */
    protected void onReload()
    {
    }
}
