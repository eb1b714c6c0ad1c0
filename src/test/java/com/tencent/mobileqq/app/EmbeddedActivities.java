/*
 * Replaces LocalActivityManager under Robolectric. startActivity builds each embedded activity
 * through an ActivityController, sets the host as its mParent, and takes it through create, start
 * and post-create, then resume too if the host is already resumed. Children are kept by id in the
 * order they started. The dispatch calls pass each lifecycle step on to all of them and track
 * whether the host is resumed, so later children catch up.
 */
package com.tencent.mobileqq.app;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the activities a screen shows in itself (a tab host's intent content), which
 * Robolectric's ActivityThread cannot launch: each through Robolectric's controller, as the
 * screen's child (its parent is the screen), and resumed, paused and destroyed with the screen.
 * Use with @Config(shadows = EmbeddedActivities.class), beside RealTabHost.
 */
@Implements(LocalActivityManager.class)
public class EmbeddedActivities
{
    /**
     * The host screen, set by the shadowed constructor; singleMode is not used.
     */
    private Activity parent;
    private boolean resumed;
    /**
     * Keyed by the id the tab host passes; insertion order keeps lifecycle calls in the order the
     * children were started.
     */
    private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();

    @Implementation
    protected void __constructor__(Activity parent, boolean singleMode)
    {
        this.parent = parent;
    }

    @Implementation
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException
    {
        ActivityController<? extends Activity> child = started.get(id);
        // A second start with the same id returns the existing child's window and neither rebuilds
        // nor restarts it, whatever the new intent holds.
        if (child == null)
        {
            // The class comes from the intent's component, so the intent must name its component
            // explicitly.
            child = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            // Set before create, so the child already sees the host as its parent during onCreate.
            ReflectionHelpers.setField(Activity.class, child.get(), "mParent", parent);
            child.create().start().postCreate(null);
            // A child started after the host resumed is resumed at once, to match its siblings.
            if (resumed)
            {
                child.resume();
            }
            started.put(id, child);
        }
        return child.get().getWindow();
    }

    @Implementation
    protected void dispatchResume()
    {
        for (ActivityController<? extends Activity> child : started.values())
        {
            child.resume();
        }
        resumed = true;
    }

    @Implementation
    protected void dispatchPause(boolean finishing)
    {
        for (ActivityController<? extends Activity> child : started.values())
        {
            child.pause();
        }
        resumed = false;
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing)
    {
        for (ActivityController<? extends Activity> child : started.values())
        {
            child.stop().destroy();
        }
        // Cleared so that a later startActivity with an old id builds a new child.
        started.clear();
    }
}
