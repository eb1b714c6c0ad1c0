/*
 * A single-method callback that receives the ResolveInfo of the app the user picked.
 */
package com.tencent.bmqq.widget;

import android.content.pm.ResolveInfo;

/**
 * Hears the app chosen in a BmqqChooseAppDialog.
 */
public interface OnOptionMenuClick {
    void onOptionMenuClick(ResolveInfo app);
}
