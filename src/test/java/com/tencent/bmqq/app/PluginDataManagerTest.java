/*
 * Checks that the company's app list is downloaded, reported to listeners, kept in the account's
 * store and wholly replaced by a later download. download runs the blocking download on its own
 * thread and waits for that thread to end, which keeps the main thread free to deliver the ticket.
 * A new PluginDataManager built on the same app reads the stored list, so it tells what was kept
 * apart from what the first manager holds in memory.
 */
package com.tencent.bmqq.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.bmqq.activity.SignedInTest;
import com.tencent.bmqq.data.PluginData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Wait;

/**
 * The company's apps (the plugin footer's list): downloaded from the back end's web server with
 * the account's web ticket, kept in the account's store, and replaced by the next download.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginDataManagerTest extends SignedInTest
{
    private void download(PluginDataManager manager) throws InterruptedException
    {
        // the download waits for the web ticket, which comes on the main thread
        Thread thread = new Thread(manager::downloadPluginData);
        thread.start();
        // Wait.until returns once the thread has ended, so the download, whether it succeeded or
        // not, is over before the assertions run.
        Wait.until(() -> !thread.isAlive());
    }

    private static List<String> names(List apps)
    {
        List<String> names = new ArrayList<String>();
        for (Object app : apps)
        {
            // Joins the name and the address so that one string compares both fields.
            names.add(((PluginData) app).name + " " + ((PluginData) app).pluginUrl);
        }
        return names;
    }

    @Test
    public void theCompanysAppsAreDownloadedKeptAndReplaced() throws Exception
    {
        PluginDataManager manager = (PluginDataManager) app.getManager(75);
        boolean[] told = {false};
        manager.addOnPluginDataChangedListener(() -> told[0] = true);
        download(manager);
        assertTrue(told[0]);
        assertEquals(List.of("审批 http://app.example/approve", "考勤打卡 http://app.example/attend"), names(manager.getPluginList()));
        // A fresh manager for the same account reads the same list from the store.
        assertEquals(names(manager.getPluginList()), names(new PluginDataManager(app).getPluginList()));

        backEnd.state.remove("corpapp", "2000001", "3001");
        download(manager);
        // Only the remaining app is left, so the stored list was replaced, not merged with the old
        // one.
        assertEquals(List.of("考勤打卡 http://app.example/attend"), names(new PluginDataManager(app).getPluginList()));
    }
}
