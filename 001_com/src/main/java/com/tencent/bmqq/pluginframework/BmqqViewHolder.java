/*
 * A plain holder for one row's views, in public fields that the plugin adapter fills and reads; it
 * has no logic of its own.
 */
package com.tencent.bmqq.pluginframework;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one row of a plugin's message list (BmqqPluginAdapter).
 */
public class BmqqViewHolder
{
    public TextView dateText;
    public TextView titleText;
    public TextView timeText;
    public TextView contentText;
    public View layout;
}
