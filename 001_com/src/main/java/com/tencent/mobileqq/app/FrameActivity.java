/*
 * Hosts pages and child screens as the tabs of one TabHost. setContentView must be given a layout
 * that holds android:id/tabhost before addFrame or addActivity is called, because both use
 * tabHost. Pages are kept by class name in the order they were added, and the tab-change callback
 * picks the current page by that name. The resumed flag keeps the pages' onResume and onPause in
 * step with this activity's own. The LocalActivityManager carries this activity's create, resume,
 * pause and destroy down to the tab screens.
 */
package com.tencent.mobileqq.app;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import java.util.LinkedHashMap;

/**
 * A screen of pages (Frames) under the tabs of its TabHost (android:id/tabhost in its layout).
 * The page of the selected tab hears onResume and onPause; every page hears onDestroy. A tab may
 * also show a screen of its own (an Activity started in this one, as a tab host's intent
 * content), which lives as long as this screen.
 */
public class FrameActivity extends BaseActivity implements TabHost.OnTabChangeListener
{
    protected TabHost tabHost;
    private final LinkedHashMap<String, Frame> frames = new LinkedHashMap<String, Frame>();
    private Frame currentFrame;
    private boolean resumed;
    /**
     * true is single mode: at most one tab screen is kept resumed at a time.
     */
    private final LocalActivityManager activities = new LocalActivityManager(this, true);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Tab screens are given no saved state (null), so they start fresh even when this activity
        // is recreated.
        activities.dispatchCreate(null);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // The tab host must be set up with the activity manager before the intent tabs from
        // addActivity can start their screens.
        tabHost.setup(activities);
        tabHost.setOnTabChangedListener(this);
    }

    /**
     * Makes a page of the given class and its tab, shown by the indicator; its tag is the class
     * name.
     */
    protected void addFrame(Class<? extends Frame> frameClass, View indicator)
    {
        final Frame frame;
        try
        {
            // The page class needs a public no-argument constructor. Any failure is rethrown as
            // IllegalArgumentException, with the class named in the message.
            frame = frameClass.newInstance();
        } catch (Exception e)
        {
            throw new IllegalArgumentException("cannot make " + frameClass, e);
        }
        // attach builds rootView before the tab is added, so the content factory below always has
        // a view to return.
        frame.attach(this);
        // The key is the same string as the tab's tag, which is how onTabChanged finds the page
        // again. Adding the same class twice replaces its page in the map.
        frames.put(frameClass.getName(), frame);
        tabHost.addTab(tabHost.newTabSpec(frameClass.getName()).setIndicator(indicator).setContent(new TabHost.TabContentFactory()
        {
            @Override
            public View createTabContent(String tag)
            {
                return frame.rootView;
            }
        }));
    }

    /**
     * Makes a tab that shows a screen of the given class, shown by the indicator; its tag is the
     * class name.
     */
    protected void addActivity(Class<? extends Activity> activityClass, View indicator)
    {
        // No page is stored under this tag, so while this tab is shown getCurrentFrame returns
        // null.
        tabHost.addTab(tabHost.newTabSpec(activityClass.getName()).setIndicator(indicator).setContent(new Intent(this, activityClass)));
    }

    /**
     * A tab's screen that closes itself (on the back key it hears first) takes this screen's back
     * key instead.
     */
    @Override
    public void finishFromChild(Activity child)
    {
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    public Frame getCurrentFrame()
    {
        return currentFrame;
    }

    @Override
    public void onTabChanged(String tag)
    {
        // Pages hear onPause and onResume from here only while the activity itself is resumed.
        // Otherwise the activity's own onResume and onPause deliver them to whichever page is
        // current then.
        if (currentFrame != null && resumed)
        {
            currentFrame.onPause();
        }
        // A tab made by addActivity has no entry in the map, so currentFrame becomes null.
        currentFrame = frames.get(tag);
        if (currentFrame != null && resumed)
        {
            currentFrame.onResume();
        }
    }

    /**
     * The back key sends the screen to the back. The pages have nothing open to close, so they
     * keep their state as they are.
     */
    protected void onBackKey()
    {
    }

    /**
     * The runtime's account changed: the pages take the new one.
     */
    protected void onAccountChanged()
    {
        for (Frame frame : frames.values())
        {
            // Every page takes the new app, shown or not.
            frame.onAccountChanged();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The flag is true before pages hear onResume and false before they hear onPause, so
        // onTabChanged always sees the state the activity is moving to.
        resumed = true;
        activities.dispatchResume();
        if (currentFrame != null)
        {
            currentFrame.onResume();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        resumed = false;
        // The tab screens are told whether this activity is finishing.
        activities.dispatchPause(isFinishing());
        if (currentFrame != null)
        {
            currentFrame.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the page in front hears the result, even if a different page launched the request.
        if (currentFrame != null)
        {
            currentFrame.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Pages are destroyed and forgotten before the tab screens are, and both happen before
        // super.onDestroy.
        for (Frame frame : frames.values())
        {
            frame.onDestroy();
        }
        frames.clear();
        activities.dispatchDestroy(isFinishing());
        super.onDestroy();
    }
}
