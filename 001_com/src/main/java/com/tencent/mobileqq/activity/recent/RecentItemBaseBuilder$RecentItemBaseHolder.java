/*
 * Per-row holder for the content view, menu icon strip and its icons.
 */
package com.tencent.mobileqq.activity.recent;

import android.view.View;
import android.widget.ImageView;

public class RecentItemBaseBuilder$RecentItemBaseHolder {
    public View contentView;
    public View iconContainer;
    public ImageView[] menuIcons;
}
