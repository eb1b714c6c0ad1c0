package com.tencent.mobileqq.widget;

/**
 * Marks the widgets that layouts name by their class, whose names and members must stay as they
 * are.
 */
public interface NoConfusion
{
}
