/*
 * A frame page with two entries, the online friends and the plugin manager; each click bumps a
 * static counter and then starts the matching activity.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.eim.R;
import com.tencent.mobileqq.app.Frame;

/**
 * The plugins page: its entries open the friends on line and the plugin manager. How often each
 * was opened is counted for the usage report (MainActivity keeps the counts per account).
 */
public class Leba extends Frame implements View.OnClickListener {
    /**
     * Static, so both counts are shared by the whole process and outlive any one frame; nothing
     * here resets them.
     */
    public static int sPluginMgrClickCount = 0;
    public static int sOnlineFriendEnterCount = 0;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.leba, null);
    }

    @Override
    protected String getTitle() {
        return activity.getString(R.string.leba_title);
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.leba_online_friends).setOnClickListener(this);
        findViewById(R.id.leba_plugin_manage).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leba_online_friends) {
            sOnlineFriendEnterCount++;
            activity.startActivity(new Intent(activity, OnlineFriendsActivity.class));
        } else {
            sPluginMgrClickCount++;
            activity.startActivity(new Intent(activity, PlugMgrActivity.class));
        }
    }
}
