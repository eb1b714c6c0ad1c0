/*
 * The Application singleton. onCreate publishes the instance to the static getters. It owns the
 * one account runtime, which createAppRuntime replaces when another account signs in and exit
 * ends. It also caches drawables and plays one sound at a time. The sign-in list is kept in the
 * "accounts" preferences as tab-joined ticket values, and single values in the "properties"
 * preferences. Every preference request goes through getSharedPreferences, which takes out the
 * world-access flags.
 */
package com.tencent.common.app;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;

import com.tencent.hrtx.model.CollegueManager;
import com.tencent.hrtx.pluginframework.PluginManager;
import com.tencent.mobileqq.app.QQAppInterface;
import com.tencent.mobileqq.util.ImageCache;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mqq.app.AccountNotMatchException;
import mqq.app.MobileQQ;

import unnamed.ReleaseOnCompletionA;

/**
 * The Application: it holds the runtime of the signed-in account.
 */
public class BaseApplicationImpl extends MobileQQ
{
    /**
     * Null until onCreate runs; before then every static getter returns null.
     */
    public static BaseApplicationImpl instance;

    /**
     * The order here fixes each ticket's position in the stored tab-joined text; saveAccount
     * writes by index and refreAccountList reads by index, so reordering would mix up the tickets
     * of saved accounts.
     */
    private static final String[] TICKETS = {SimpleAccount.NICK, SimpleAccount.SKEY, SimpleAccount.VKEY, SimpleAccount.STWXWEB};

    private PluginManager pluginManager;

    private AppInterface runtime;
    /**
     * The cache is keyed by the resource id written as text.
     */
    private final ImageCache drawables = new ImageCache(64);
    private List<SimpleAccount> accounts;
    /** The sound playing now (playSound), null once it has finished. */
    public MediaPlayer mediaPlayer;
    /** How many more times the sound plays after this time (RepeatOnCompletion). */
    public int repeatCount;

    /**
     * The drawable of the resource; kept for the next call when cache is set.
     */
    public Drawable loadDrawable(int resId, boolean cache)
    {
        // The cache is looked up even when cache is false, so a drawable stored by an earlier call
        // is still returned.
        Drawable drawable = drawables.get(String.valueOf(resId));
        if (drawable == null)
        {
            drawable = getResources().getDrawable(resId);
            if (cache)
            {
                drawables.put(String.valueOf(resId), drawable);
            }
        }
        return drawable;
    }

    public static BaseApplicationImpl getApplication()
    {
        return instance;
    }

    public static BaseApplicationImpl getInstance()
    {
        return instance;
    }

    /**
     * The plugins the client ships (its plugins.json), read on first use.
     */
    public static synchronized PluginManager getPluginManager()
    {
        // synchronized so that only one PluginManager is ever made; it needs onCreate to have set
        // instance.
        if (instance.pluginManager == null)
        {
            instance.pluginManager = new PluginManager(instance);
        }
        return instance.pluginManager;
    }

    /**
     * The colleagues of the signed-in account's organisation.
     */
    public static CollegueManager getCollegueManager()
    {
        return CollegueManager.getInstance(instance);
    }

    /**
     * The platform no longer offers preferences that other programs may read or write; asked for
     * such, the program keeps them to itself.
     */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode)
    {
        // For example, MODE_WORLD_READABLE (1) becomes MODE_PRIVATE (0), and MODE_APPEND keeps its
        // bit.
        return super.getSharedPreferences(name, mode & ~(MODE_WORLD_READABLE | MODE_WORLD_WRITEABLE));
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The instance is set after super.onCreate, so anything that super.onCreate calls still
        // gets null from getApplication.
        instance = this;
    }

    /**
     * Makes the runtime of the account that signs in; it replaces the runtime of any other account.
     */
    public QQAppInterface createAppRuntime(String account)
    {
        // For another account, exit destroys the old runtime and sets it to null, so the next
        // block builds a new one; for the same account the existing runtime is returned.
        if (runtime != null && !account.equals(runtime.getAccount()))
        {
            exit(false);
        }
        if (runtime == null)
        {
            runtime = new QQAppInterface(this, account);
            // onCreate gets null because a new runtime has no saved state.
            runtime.onCreate(null);
        }
        // The cast holds because this method is the only place that assigns a non-null runtime,
        // always a QQAppInterface.
        return (QQAppInterface) runtime;
    }

    /**
     * Plays the raw sound, once or over and over; nothing when the device can't play it.
     */
    public void playSound(int resId, boolean loop)
    {
        // The previous player is released first, so only one sound plays at a time.
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        MediaPlayer player = MediaPlayer.create(this, resId);
        // MediaPlayer.create returns null when the resource can't be prepared; mediaPlayer is then
        // already null.
        if (player == null)
        {
            return;
        }
        player.setLooping(loop);
        player.setOnCompletionListener(new ReleaseOnCompletionA(this));
        // The field is set before start, so the completion listener finds the player.
        mediaPlayer = player;
        player.start();
    }

    /**
     * The runtime of the signed-in account, or null before sign-in.
     */
    public AppInterface getApp()
    {
        return runtime;
    }

    /**
     * @throws AccountNotMatchException when the account is not the signed-in one
     */
    public AppInterface getAppRuntime(String account) throws AccountNotMatchException
    {
        // A missing runtime and a runtime of another account both throw; a caller never gets null.
        if (runtime == null || !runtime.getAccount().equals(account))
        {
            throw new AccountNotMatchException("no runtime of account " + account);
        }
        return runtime;
    }

    /**
     * Ends the signed-in account's runtime.
     */
    public void exit(boolean killProcess)
    {
        if (runtime != null)
        {
            runtime.onDestroy();
            runtime = null;
        }
    }

    /**
     * The accounts that have signed in on this device, with their last tickets.
     */
    public List<SimpleAccount> getAllAccounts()
    {
        // The list is read from preferences on first use and kept after that.
        if (accounts == null)
        {
            refreAccountList();
        }
        return accounts;
    }

    /**
     * Reads the account list again from the device.
     */
    public void refreAccountList()
    {
        List<SimpleAccount> list = new ArrayList<SimpleAccount>();
        for (Map.Entry<String, ?> entry : getSharedPreferences("accounts", MODE_PRIVATE).getAll().entrySet())
        {
            SimpleAccount account = new SimpleAccount(entry.getKey());
            // The limit -1 keeps trailing empty values, so "a\t\t\t" gives four values and each
            // ticket keeps its position; tickets past the values' end stay unset.
            String[] values = String.valueOf(entry.getValue()).split("\t", -1);
            for (int i = 0; i < TICKETS.length && i < values.length; i++)
            {
                account.setAttribute(TICKETS[i], values[i]);
            }
            list.add(account);
        }
        accounts = list;
    }

    /**
     * The accounts in the order the account list shows them.
     */
    public void setSortAccountList(List<SimpleAccount> list)
    {
        // The given list is kept as it is until the next refreAccountList reads the preferences
        // again.
        accounts = list;
    }

    /**
     * Keeps a signed-in account and its tickets on the device.
     */
    public void saveAccount(SimpleAccount account)
    {
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < TICKETS.length; i++)
        {
            // For example, nick "a", skey "b", an empty vkey and stwxweb "d" are stored as
            // "a\tb\t\td"; append writes a null value as the text null.
            values.append(i == 0 ? "" : "\t").append(account.getAttribute(TICKETS[i]));
        }
        // The key is the uin, so saving the same account again overwrites its entry.
        getSharedPreferences("accounts", MODE_PRIVATE).edit().putString(account.getUin(), values.toString()).commit();
        // The list is read again so it includes this account; any order set through
        // setSortAccountList is lost.
        refreAccountList();
    }

    /**
     * A per-account value kept across starts, such as Constants.PropertiesKey.nickName + uin.
     */
    public void setProperty(String key, String value)
    {
        // commit writes before returning, so a getProperty that follows sees the value.
        getSharedPreferences("properties", MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public String getProperty(String key)
    {
        SharedPreferences preferences = getSharedPreferences("properties", MODE_PRIVATE);
        // A key that was never set gives null.
        return preferences.getString(key, null);
    }
}
