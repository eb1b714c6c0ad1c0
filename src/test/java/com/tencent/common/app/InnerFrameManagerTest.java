/*
 * Checks that InnerFrameManager shows one page at a time and drives each page's lifecycle in step
 * with switches and with the hosting activity. Two Page instances log every call into one shared
 * list, so the tests can compare the exact order of calls across both pages. The manager is given
 * its pages first, then the activity and app runtime, and only then placed as the activity's
 * content. The second test moves it to a new activity and runtime to check that a page shown again
 * is reloaded rather than created.
 */
package com.tencent.common.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mobileqq.app.QQAppInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InnerFrameManagerTest
{
    /** A page that writes each lifecycle call it hears, with its name, to the shared log. */
    static class Page extends InnerFrame
    {
        /**
         * Put in front of each entry so the shared log tells the two pages apart.
         */
        final String name;
        final List<String> log;

        Page(Context context, String name, List<String> log)
        {
            super(context);
            this.name = name;
            this.log = log;
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            log.add(name + " create");
        }

        @Override
        public void onStart(Bundle arguments)
        {
            // Logs the org_name argument, or null when the page is shown without arguments.
            log.add(name + " start " + (arguments == null ? null : arguments.getString("org_name")));
        }

        @Override
        public void onResume()
        {
            log.add(name + " resume");
        }

        @Override
        public void onPause()
        {
            log.add(name + " pause");
        }

        @Override
        public void onStop()
        {
            log.add(name + " stop");
        }

        @Override
        public void onDestroy()
        {
            log.add(name + " destroy");
        }

        @Override
        protected void onReload()
        {
            // Called before logging so the base reload still runs with the override in place.
            super.onReload();
            log.add(name + " reload");
        }
    }

    /**
     * JUnit makes a new instance for each test, so these fields, including the log and the pages,
     * start fresh every time.
     */
    private final List<String> log = new ArrayList<String>();
    private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    private final Activity activity = controller.get();
    private final QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
    /**
     * Built with the activity and a null second argument. The pages' activity and runtime are
     * given later through setActivity and setAppIntf.
     */
    private final InnerFrameManager manager = new InnerFrameManager(activity, null);
    private final Page first = new Page(activity, "first", log);
    private final Page second = new Page(activity, "second", log);

    @After
    public void endRuntime()
    {
        // Ends the runtimes created by the fields above.
        BaseApplicationImpl.getApplication().exit(false);
    }

    private void hostTwoPages()
    {
        manager.addView(first);
        manager.addView(second);
        manager.setActivity(activity);
        manager.setAppIntf(app);
        // The manager becomes the activity's content only after its pages, activity and runtime
        // are set.
        activity.setContentView(manager);
    }

    @Test
    public void showsOnePageAtATimeAndRunsTheirLifeInOrder()
    {
        hostTwoPages();
        Bundle department = new Bundle();
        department.putString("org_name", "研发部");

        manager.openFrame(0);
        // first is paused and stopped, then second is created and started with the bundle.
        manager.switchFrame(1, department, false);
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
        assertSame(activity, second.getActivity());
        assertSame(app, second.getAppInterface());
        assertSame(manager, second.getInnerFrameManager());

        // first was already created, so it is only started and resumed again, with no arguments.
        manager.showFrame(0);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());
        assertEquals(Arrays.asList("first create", "first start null", "first resume",
                "first pause", "first stop", "second create", "second start 研发部", "second resume",
                "second pause", "second stop", "first start null", "first resume"), log);
    }

    @Test
    public void pagesEndWithTheActivityAndReloadWhenShownAgain()
    {
        hostTwoPages();
        manager.showFrame(1);
        log.clear();

        // Only second, the page shown, hears the activity end; first, never shown in this test,
        // logs nothing.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("second pause", "second stop", "second destroy"), log);
        log.clear();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        QQAppInterface nextApp = BaseApplicationImpl.getApplication().createAppRuntime("10002");
        ((ViewGroup) manager.getParent()).removeView(manager);
        manager.setActivity(next);
        manager.setAppIntf(nextApp);
        next.setContentView(manager);
        // second, which ended with the old activity, is reloaded instead of created, then started
        // without arguments and resumed.
        manager.showFrame(1);
        assertEquals(Arrays.asList("second reload", "second start null", "second resume"), log);
        assertSame(next, second.getActivity());
        // The page now reports the new activity and runtime.
        assertSame(nextApp, second.getAppInterface());
    }
}
