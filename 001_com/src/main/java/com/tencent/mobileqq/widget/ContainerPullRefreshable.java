/*
 * A list puts this in place so a pull-to-refresh container can switch its scrolling on and off.
 */
package com.tencent.mobileqq.widget;

/**
 * A list inside a pull-to-refresh view: while the view moves its header, it stops the list from
 * scrolling.
 */
public interface ContainerPullRefreshable
{
    void setListViewCanScroll(boolean can);
}
