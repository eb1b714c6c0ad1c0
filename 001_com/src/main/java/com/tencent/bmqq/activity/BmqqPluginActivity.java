/*
 * Shows one enterprise plugin, chosen by the bmqq_plugin_type extra. BmqqPluginManager (manager
 * 69) supplies the adapter; when it returns null, the summary text takes the list's place. A
 * change to the message facade arrives through update and is posted to PluginHandler, which
 * rebuilds the list. PluginBusinessObserver hears the business replies. Both observers are added
 * in onCreate and removed in onDestroy, and onResume marks the plugin's messages as read.
 */
package com.tencent.bmqq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.bmqq.adapter.BmqqPluginAdapter;
import com.tencent.bmqq.pluginframework.BmqqMessagePlugin;
import com.tencent.bmqq.pluginframework.BmqqPluginManager;
import com.tencent.bmqq.util.BmqqConstants;
import com.tencent.eim.R;
import com.tencent.mobileqq.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessHandler;
import com.tencent.mobileqq.app.bmqq.BmqqBusinessObserver;

import java.util.Observable;
import java.util.Observer;

import unnamed.PluginBusinessObserver;
import unnamed.PluginHandler;
import unnamed.PluginItemClickListener;
import unnamed.PluginRefreshClickListener;

/**
 * The page of one enterprise plugin (BmqqPluginManager.openPluginActivity, extra
 * "bmqq_plugin_type"): the plugin's messages, the latest first, or for the broadcast plugin, which
 * keeps no messages, its last broadcast. A row opens its detail page; the list follows the
 * account's messages as they change, and the report page asks the enterprise server for the
 * reports it has not kept yet.
 */
public class BmqqPluginActivity extends IphoneTitleBarActivity implements Observer
{
    private int type;
    private BmqqPluginManager pluginManager;
    private BmqqPluginAdapter adapter;
    private ListView listView;
    private TextView summaryView;
    /**
     * update only sends message 0 to this handler; the handler holds the activity so it can
     * rebuild the list.
     */
    private final PluginHandler handler = new PluginHandler(this);
    private final BmqqBusinessObserver businessObserver = new PluginBusinessObserver(this);

    /**
     * A static accessor that lets code outside this class reach the private adapter.
     */
    public static BmqqPluginAdapter getAdapter(BmqqPluginActivity activity)
    {
        return activity.adapter;
    }

    /**
     * Shows the plugin's messages (or its summary) anew.
     */
    public static void refreshPlugins(BmqqPluginActivity activity)
    {
        // A new adapter is made on every refresh; a null adapter means the plugin has no list, and
        // the summary is shown in its place.
        activity.adapter = activity.pluginManager.createAdapter(activity.type, activity.app, activity);
        activity.listView.setAdapter(activity.adapter);
        boolean hasList = activity.adapter != null;
        activity.listView.setVisibility(hasList ? View.VISIBLE : View.GONE);
        activity.summaryView.setVisibility(hasList ? View.GONE : View.VISIBLE);
        if (!hasList)
        {
            // This line runs only when the adapter is null; the plugin for this type must then be
            // a BmqqMessagePlugin, or the cast throws.
            activity.summaryView.setText(((BmqqMessagePlugin) activity.pluginManager.getPlugin(activity.type)).getSummary());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("bmqq_plugin_type", 0);
        // Manager 69 is cast to BmqqPluginManager; everything below depends on it.
        pluginManager = (BmqqPluginManager) app.getManager(69);
        setContentView(R.layout.bmqq_plugin_activity);
        setTitle(pluginManager.getPluginDisplayName(pluginManager.getPluginKey(type, app, this)));
        listView = (ListView) findViewById(R.id.bmqq_plugin_list);
        summaryView = (TextView) findViewById(R.id.bmqq_plugin_summary);
        listView.setOnItemClickListener(new PluginItemClickListener(this));
        setRightButton(R.string.bmqq_plugin_refresh, new PluginRefreshClickListener(this));
        // Both observers are registered before the first refresh, so a change that comes after
        // that fill still reaches the page.
        addObserver(businessObserver);
        app.getMessageFacade().addObserver(this);
        refreshPlugins(this);
        // Only the report plugin's page, whose type equals the numeric value of BMQQ_REPORT_UIN,
        // asks business handler 43 for reports.
        if (type == Integer.parseInt(BmqqConstants.BMQQ_REPORT_UIN))
        {
            ((BmqqBusinessHandler) app.getBusinessHandler(43)).fetchExReport(0L, 10);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Messages are marked read on every resume, so messages that arrive while the page is in
        // the background stay unread until the user returns.
        app.getMessageFacade().markMessagesRead(pluginManager.getPluginKey(type, app, this), type);
    }

    /**
     * The account's messages changed: the list is shown anew on the UI thread.
     */
    @Override
    public void update(Observable observable, Object data)
    {
        // The data is ignored: any change causes a full refresh on the handler's thread.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy()
    {
        // Both observers are removed before super.onDestroy, so no further change notices reach
        // the activity once it is finished.
        app.getMessageFacade().deleteObserver(this);
        removeObserver(businessObserver);
        super.onDestroy();
    }
}
