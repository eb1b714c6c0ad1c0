/*
 * Callback told when the set of actions a status may name changes.
 */
package com.tencent.mobileqq.richstatus;

/**
 * Hears the actions a status can name changed.
 */
public interface IActionListener
{
    void onActionsChanged();
}
