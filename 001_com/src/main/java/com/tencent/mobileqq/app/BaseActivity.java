/*
 * Base of every screen. onCreate picks up the signed-in runtime, loads the saved skin when none is
 * loaded yet, and then calls doOnCreate. Observers and handlers added through this class are
 * recorded so onDestroy can remove them from the runtime. Lifecycle callbacks are passed to doOn…
 * hooks, and the screen currently in front is tracked in sTopActivity.
 */
package com.tencent.mobileqq.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.skin.SkinHandler;
import com.tencent.mobileqq.skin.SkinHashMap;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import mqq.app.Constants;

/**
 * The base of the program's screens: it gives them the signed-in account's runtime (app), removes
 * the observers and handlers they added when they close, and offers onBackEvent for the back key.
 */
public class BaseActivity extends Activity
{
    /** The screen in front, or null when none is resumed. */
    public static BaseActivity sTopActivity;

    /**
     * Null when the application's runtime is not a QQAppInterface. The observer and handler
     * methods then do not register with any runtime.
     */
    public QQAppInterface app;
    private final List<BusinessObserver> observers = new ArrayList<BusinessObserver>();
    private final List<Handler> handlers = new ArrayList<Handler>();
    /**
     * Set by moveTaskToBack and cleared on every resume.
     */
    private boolean moveTaskToBack;
    /**
     * Captured at construction, so a screen can compare it with SkinHashMap.skinId to see whether
     * the skin changed while it was away.
     */
    private String curSkinId = SkinHashMap.skinId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Called before super.onCreate so that window features are requested before any content
        // exists.
        requestWindowFeature(getIntent());
        super.onCreate(savedInstanceState);
        BaseApplicationImpl application = BaseApplicationImpl.getApplication();
        if (application != null && application.getApp() instanceof QQAppInterface)
        {
            app = (QQAppInterface) application.getApp();
        }
        // An empty skin id means no skin is loaded in this process yet. The saved choice, or the
        // default id, is loaded once; later screens reuse the shared data.
        if (SkinHashMap.skinId.length() == 0)
        {
            setTheme(getSharedPreferences("skin", 0).getString("skin", "qq_skin_3_black"));
        }
        // Runs last, so subclasses can already use app and the skin.
        doOnCreate(savedInstanceState);
    }

    /**
     * Called first in onCreate, before any content is set: a screen asks here for the window
     * features its intent calls for.
     */
    protected void requestWindowFeature(Intent intent)
    {
    }

    /**
     * Called at the end of onCreate.
     */
    protected boolean doOnCreate(Bundle savedInstanceState)
    {
        return true;
    }

    protected void doOnDestroy()
    {
    }

    protected void doOnWindowFocusChanged(boolean hasFocus)
    {
    }

    /**
     * The name of this screen that the screens it opens show on their back button: its title.
     */
    protected String setLastActivityName()
    {
        return String.valueOf(getTitle());
    }

    /**
     * Called with each result of a screen this one started.
     */
    protected void doOnActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        doOnActivityResult(requestCode, resultCode, data);
    }

    public Activity getActivity()
    {
        return this;
    }

    /** The skin this screen was drawn with. */
    public String getCurSkinId()
    {
        return curSkinId;
    }

    /**
     * Makes the skin of the given id (its description, assets skin/&lt;id&gt;/skin.xml) the program's
     * skin, the one this screen is drawn with. A skin that can't be read leaves none.
     */
    public void setTheme(String skinId)
    {
        // Cleared first so the new skin's entries never mix with the old ones.
        SkinHashMap.clearSkinData();
        try (InputStream in = getAssets().open("skin/" + skinId + "/skin.xml"))
        {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(in, new SkinHandler());
        }
        catch (Exception e)
        {
            // A failed parse can leave some entries; clearing again drops them.
            SkinHashMap.clearSkinData();
        }
        // Whatever skin id the parse left, possibly none, becomes this screen's skin.
        curSkinId = SkinHashMap.skinId;
    }

    /** Draws the screen again in the skin now chosen. */
    public void reSetTheme()
    {
        curSkinId = SkinHashMap.skinId;
        // recreate rebuilds the activity so its views are drawn with the current skin data.
        recreate();
    }

    public QQAppInterface getAppRuntime()
    {
        return app;
    }

    public void addObserver(BusinessObserver observer)
    {
        if (app != null)
        {
            // Recorded so onDestroy can remove it even if the subclass never calls removeObserver.
            observers.add(observer);
            app.addObserver(observer);
        }
    }

    public void removeObserver(BusinessObserver observer)
    {
        observers.remove(observer);
        if (app != null)
        {
            app.removeObserver(observer);
        }
    }

    /**
     * A handler that the runtime reaches by this screen's class while the screen is open.
     */
    public void addHandler(Handler handler)
    {
        handlers.add(handler);
        if (app != null)
        {
            // The runtime keys handlers by screen class, so a second handler from the same class
            // replaces the first registration.
            app.registerHandler(getClass(), handler);
        }
    }

    public void removeHandler(Handler handler)
    {
        handlers.remove(handler);
        // Unregistered only when the last handler is gone, because the registration is per class,
        // not per handler.
        if (app != null && handlers.isEmpty())
        {
            app.unregisterHandler(getClass());
        }
    }

    /**
     * The height the program's toasts and dialogs leave free at the top.
     */
    public int getTitleBarHeight()
    {
        // 44 dp rounded to pixels. For example, density 1.5 gives 66.5, truncated to 66, and
        // density 2 gives 88.
        return (int) (44 * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Asks the screen to show its data again (onExecuteRefresh) for the reason given.
     */
    public void refresh(int reason)
    {
        onExecuteRefresh(reason);
    }

    protected void onExecuteRefresh(int reason)
    {
    }

    /**
     * @return true when the back key was handled here
     */
    protected boolean onBackEvent()
    {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first key-down event is offered to onBackEvent, so holding back does not repeat
        // it. Unhandled presses reach the platform's default.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && onBackEvent())
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        doOnWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        sTopActivity = this;
        moveTaskToBack = false;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Cleared only if this screen still holds the slot, so a screen resumed in between keeps
        // its place.
        if (sTopActivity == this)
        {
            sTopActivity = null;
        }
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot)
    {
        // The platform's result is kept for isMoveTaskToBack.
        moveTaskToBack = super.moveTaskToBack(nonRoot);
        return moveTaskToBack;
    }

    public boolean isMoveTaskToBack()
    {
        return moveTaskToBack;
    }

    /**
     * Whether starting the intent takes the user out of the program, to a screen of another
     * package, so that the program's task goes to the back.
     */
    public static boolean isMoveTaskToBack(Context context, Intent intent)
    {
        ComponentName component = intent.getComponent();
        // An intent without a component (an implicit one) counts as leaving the program.
        return component == null || !context.getPackageName().equals(component.getPackageName());
    }

    /**
     * Called when the account signs out while this screen is open; the screen closes.
     */
    protected void onLogout(Constants.LogoutReason reason)
    {
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // The hook runs first, while the observers and handlers are still registered.
        doOnDestroy();
        if (app != null)
        {
            for (BusinessObserver observer : observers)
            {
                app.removeObserver(observer);
            }
            if (!handlers.isEmpty())
            {
                app.unregisterHandler(getClass());
            }
        }
        observers.clear();
        handlers.clear();
        super.onDestroy();
    }
}
