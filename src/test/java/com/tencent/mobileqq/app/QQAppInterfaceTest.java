/*
 * Checks two runtime rules without a back end. First, notifyObservers reaches only the observers
 * of the named class and posts its calls to the main looper. Second, the application keeps one
 * runtime per signed-in account. The first test drives delivery by idling the looper, and the
 * second follows a runtime through createAppRuntime, getAppRuntime, getApp and exit.
 */
package com.tencent.mobileqq.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.bmqq.org.model.QidianBusinessObserver;
import com.tencent.common.app.BaseApplicationImpl;

import java.util.ArrayList;
import java.util.List;

import mqq.app.AccountNotMatchException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QQAppInterfaceTest
{
    private final List<Object> results = new ArrayList<Object>();

    /**
     * Records only the data of onQidianResult, so each delivery adds exactly one entry to results.
     */
    private class QidianResults extends QidianBusinessObserver
    {
        @Override
        public void onQidianResult(boolean isSuccess, Long data)
        {
            results.add(data);
        }
    }

    @Test
    public void observersOfTheHandlersKindAreNotifiedOnTheUiThread()
    {
        QQAppInterface app = BaseApplicationImpl.getApplication().createAppRuntime("10001");
        QidianResults qidian = new QidianResults();
        BusinessObserver other = new BusinessObserver()
        {
            @Override
            public void onUpdate(int type, boolean isSuccess, Object data)
            {
                results.add("other");
            }
        };
        app.addObserver(qidian);
        app.addObserver(other);

        // Only QidianResults matches the class, so the onUpdate of other never adds "other"; the
        // size of 1 after idling proves it.
        app.notifyObservers(QidianBusinessObserver.class, 1022, true, 7L);
        assertTrue("delivered on the UI thread, not at once", results.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(7L, results.get(0));

        // After removal the same notice reaches no one, and the count stays at 1.
        app.removeObserver(qidian);
        app.notifyObservers(QidianBusinessObserver.class, 1022, true, 8L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
    }

    @Test
    public void runtimeBelongsToTheSignedInAccountOnly() throws Exception
    {
        BaseApplicationImpl application = BaseApplicationImpl.getApplication();
        QQAppInterface app = application.createAppRuntime("10001");
        assertSame(app, application.getAppRuntime("10001"));
        try
        {
            // Asking for an account other than the one the runtime belongs to throws
            // AccountNotMatchException instead of returning a runtime.
            application.getAppRuntime("10002");
            throw new AssertionError("another account has no runtime");
        } catch (AccountNotMatchException expected)
        {
        }
        // Creating a runtime for 10002 gives a new object that becomes the application's current
        // one, and exit(false) then clears it.
        QQAppInterface other = application.createAppRuntime("10002");
        assertFalse(app == other);
        assertSame(other, application.getApp());
        application.exit(false);
        assertNull(application.getApp());
    }
}
