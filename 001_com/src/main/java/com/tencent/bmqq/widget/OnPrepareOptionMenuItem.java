/*
 * A callback that gets each row's position and view, to adjust the row after it is filled.
 */
package com.tencent.bmqq.widget;

import android.view.View;

/**
 * Adjusts an app's row of a BmqqChooseAppDialog once the dialog has filled it.
 */
public interface OnPrepareOptionMenuItem {
    void onPrepareOptionMenuItem(int position, View row);
}
